/*
 * Turns text into a value of a field's declared type and writes it through reflection, with
 * setValue calling getValue.
 */
package com.garlavo.android.common.util;

import java.lang.reflect.Field;

/**
 * Converts feed text to the type of a bean field and sets it.
 */
public class AutoFillUtil {

    /** String, the primitives and their wrappers: the types a text value is converted to. */
    public static boolean isPrimitiveType(Class<?> clazz) {
        // && binds tighter than ||, so only Number subclasses in java.lang count, such as Integer,
        // and not those in java.math.
        return clazz.isPrimitive() || clazz == String.class || clazz == Boolean.class || clazz == Character.class
                || Number.class.isAssignableFrom(clazz) && clazz.getName().startsWith("java.lang.");
    }

    public static Object getValue(Class<?> clazz, String value) {
        if (clazz == String.class) {
            return value;
        }
        // Strings pass unchanged; every other type sees the trimmed text, with null treated as
        // empty.
        String v = value == null ? "" : value.trim();
        if (clazz == int.class || clazz == Integer.class) {
            // Empty text gives zero; text that isn't a number, such as "12a", throws
            // NumberFormatException.
            return v.length() == 0 ? 0 : Integer.valueOf(v);
        }
        if (clazz == long.class || clazz == Long.class) {
            return v.length() == 0 ? 0L : Long.valueOf(v);
        }
        if (clazz == boolean.class || clazz == Boolean.class) {
            // Any text but "true", in any case, gives false, empty text included.
            return Boolean.valueOf(v);
        }
        if (clazz == double.class || clazz == Double.class) {
            return v.length() == 0 ? 0d : Double.valueOf(v);
        }
        if (clazz == float.class || clazz == Float.class) {
            return v.length() == 0 ? 0f : Float.valueOf(v);
        }
        if (clazz == short.class || clazz == Short.class) {
            return v.length() == 0 ? (short) 0 : Short.valueOf(v);
        }
        if (clazz == byte.class || clazz == Byte.class) {
            return v.length() == 0 ? (byte) 0 : Byte.valueOf(v);
        }
        if (clazz == char.class || clazz == Character.class) {
            // Only the first character is kept: "abc" gives 'a'.
            return v.length() == 0 ? '\0' : v.charAt(0);
        }
        // Other types get the raw text, which field.set accepts only for fields that can hold a
        // String.
        return value;
    }

    public static void setValue(Object obj, Field field, String value) throws IllegalAccessException {
        // Opens private fields; set throws IllegalArgumentException when the converted value
        // doesn't fit the field.
        field.setAccessible(true);
        field.set(obj, getValue(field.getType(), value));
    }
}
