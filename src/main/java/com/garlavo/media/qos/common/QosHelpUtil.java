/*
 * Gathers device and app facts for the QoS report: device id, app version, network kind, model and
 * OS strings, and a hyphen-joined hex encoding of a user id. The context-based lookups fall back
 * to a fixed value such as "UNKNOWN" or -1 when the context or a system answer is missing, and the
 * id and version lookups swallow exceptions.
 */
package com.garlavo.media.qos.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class QosHelpUtil {

    private static final String UNKNOWN = "UNKNOWN";

    private static final String NETWORK_WIFI = "WiFi";

    private static final String NETWORK_CARRIER = "Carrier";

    /**
     * Tries the telephony device id, then the subscriber id when that is blank, and returns the
     * first non-blank one; a missing service or any exception moves on to the settings lookup.
     */
    public static String getDeviceId(Context context) {
        String deviceID = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                deviceID = telephonyManager.getDeviceId();
                if (isBlankSpace(deviceID)) {
                    deviceID = telephonyManager.getSubscriberId();
                    if (!isBlankSpace(deviceID)) {
                        return deviceID;
                    }
                } else {
                    return deviceID;
                }
            }
        } catch (Exception e) {
        }
        try {
            // Last fallback: the android_id setting is returned as read, which may itself be null
            // or blank.
            deviceID = Settings.System.getString(context.getContentResolver(), "android_id");
            if (isBlankSpace(deviceID)) {
                return deviceID;
            }
        } catch (Exception e) {

        }
        return deviceID;
    }


    public static String getAppVersionName(Context context) {
        // Stays "UNKNOWN" when the context or package manager is null or the package lookup
        // throws.
        String versionName = UNKNOWN;
        try {
            if (context != null) {
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                    versionName = pi.versionName;
                }
            }
        } catch (Exception e) {

        }
        return versionName;
    }

    public static int getAppVersionCode(Context context) {
        // -1 marks a lookup that failed or could not be made, as "UNKNOWN" does for the version
        // name.
        int versionCode = -1;
        try {
            if (context != null) {
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                    versionCode = pi.versionCode;
                }
            }
        } catch (Exception e) {
        }
        return versionCode;
    }

    public static final String getAppType(String appType) {
        return appType;
    }

    public static final String getNetworkType(Context context) {
        String networkType = UNKNOWN;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                // Any active network other than Wi-Fi is reported as Carrier; no active network
                // leaves UNKNOWN.
                networkType = networkInfo.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_CARRIER;
            }
        }
        return networkType;
    }

    public static final String getDeviceType() {
        return android.os.Build.MODEL + "_" + android.os.Build.MANUFACTURER;
    }

    public static final String getOsVersion() {
        return "android_" + android.os.Build.VERSION.RELEASE;
    }

    public static final String getPlayerVersion() {
        return "player_" + Build.VERSION.RELEASE;
    }

    /**
     * Null, empty and whitespace-only strings all count as blank.
     */
    public static final boolean isBlankSpace(String str) {
        if (str == null || str.trim().length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 参数加密
     */
    public static String encryptUserID(String originalUserIDValue) {
        // Encodes each character as hex and joins the parts with "-". For "ab", 'a' (97) gives
        // 97-13+0+0=84, hex "54", and 'b' (98) gives 98-13+1+1=87, hex "57", so the result is
        // "54-57". Null or empty input gives an empty string.
        String encryptUserID = "";
        if (originalUserIDValue != null && originalUserIDValue.length() > 0) {
            int strLength = originalUserIDValue.length();
            encryptUserID += fromCharToHexString(originalUserIDValue.charAt(0), 0);
            for (int i = 1; i < strLength; i++) {
                encryptUserID += "-" + fromCharToHexString(originalUserIDValue.charAt(i), i);
            }
            return encryptUserID;
        } else {
            return encryptUserID;
        }
    }

    /**
     * UserID进行加密
     */
    private static String fromCharToHexString(char c, int i) {
        // Shifts the char code down by 13 and up by its index plus the index mod 3 before hex
        // formatting; a negative result is formatted as an unsigned 32-bit value, such as
        // "fffffff3" for -13.
        int asc = c;
        return Integer.toHexString(asc - 13 + i + i % 3);
    }
}
