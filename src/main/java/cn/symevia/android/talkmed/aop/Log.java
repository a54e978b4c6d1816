package cn.symevia.android.talkmed.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a method whose calls are logged. Nothing weaves this annotation in this build. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface Log {
    // Log tag used when the annotation gives none.
    String value() default "AppLog";
}
