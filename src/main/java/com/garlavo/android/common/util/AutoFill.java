/*
 * Kept at run time so reflection can read it from fields; an empty key and an empty path are the
 * defaults.
 */
package com.garlavo.android.common.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Tells XMLAutoFill and JSONAutoFill where a field's value stands: under another name (key),
 * below a path of child elements or objects (path).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AutoFill {
    String key() default "";

    String[] path() default {};
}
