package com.lordenor.wxrd.project;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Records in the source which feature a change belongs to and in which version it was made.
 */
@Target({ElementType.METHOD, ElementType.TYPE, ElementType.FIELD})
@Retention(RetentionPolicy.SOURCE)
public @interface Note {
    AbandonModule module();

    String desc() default "";

    String version() default "";
}
