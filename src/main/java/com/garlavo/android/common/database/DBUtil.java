/*
 * Holds one shared HttpDataCache in a public static field, null until assigned.
 */
package com.garlavo.android.common.database;

/**
 * The app's databases. HttpDataService caches feeds in httpDataCache while it is set.
 */
public class DBUtil {
    public static HttpDataCache httpDataCache;
}
