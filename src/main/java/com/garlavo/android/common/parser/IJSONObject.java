package com.garlavo.android.common.parser;

/**
 * Marks a bean that CommonParser fills from a whole JSONObject document.
 */
public interface IJSONObject {
}
