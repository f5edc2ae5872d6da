package com.garlavo.android.common.extra;

/**
 * Marker of the enums whose constants name intent extras.
 */
public interface ExtraKey {
}
