/*
 * Builds extra names from ExtraKey constants; key casts each to Enum, so a non-enum implementation
 * throws ClassCastException.
 */
package com.garlavo.android.common.extra;

public final class Extras {

    private Extras() {
    }

    /**
     * The extra name of a key: its enum class and constant, so that equal constant names of
     * different enums stay apart.
     */
    public static String key(ExtraKey key) {
        return ((Enum<?>) key).getDeclaringClass().getName() + "." + ((Enum<?>) key).name();
    }
}
