package cn.symevia.android.talkmed.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a method that needs the given runtime permissions. Nothing weaves this annotation in this build. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface Permissions {
    // Has no default, so every use must list the permissions.
    String[] value();
}
