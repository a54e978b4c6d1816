// Stand-in for Lancet (me.ele.lancet), not served here: marks a method whose body the Lancet build plugin weaves into
// the target method (no weaving happens in this build; the annotation is plain).
package me.ele.lancet.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Insert {
    String value();

    boolean mayCreateSuper() default false;
}
