package cn.symevia.android.talkmed.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a click handler that ignores repeat taps within the interval. Nothing weaves this annotation in this build. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface SingleClick {
    // Interval in milliseconds in which repeat taps are ignored.
    long value() default 1000;
}
