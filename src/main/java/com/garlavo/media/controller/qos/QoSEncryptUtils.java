/*
 * Maps each character of a string to a position-shifted code written in lowercase hex, joined by
 * hyphens; null or empty input gives an empty string.
 */
package com.garlavo.media.controller.qos;

@Deprecated
public class QoSEncryptUtils {
    public static String encryptUserID(String userID) {
        String encryptString = "";
        if (userID != null && userID.length() > 0) {
            int strLegth= userID.length();
            encryptString += fromCharToHexString(userID.charAt(0), 0);
            for (int i = 1; i < strLegth; i++) {
                encryptString += "-" + fromCharToHexString(userID.charAt(i), i);
            }
            return encryptString;
        }
        return encryptString;
    }

    private static String fromCharToHexString(char c, int index) {
        int i = c;
        // 'A' (65) at index 4 gives 65 - 13 + 4 + 1 = 57, written as "39".
        i =  (i - 13) + index + (index % 3);
        return Integer.toHexString(i);
    }
}
