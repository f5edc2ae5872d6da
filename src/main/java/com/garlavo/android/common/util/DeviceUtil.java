/*
 * Exposes the device type, OS version, device id and network type from QosHelpUtil, each turned
 * into text by String.valueOf.
 */
package com.garlavo.android.common.util;

import android.content.Context;

import com.garlavo.media.qos.common.QosHelpUtil;

/**
 * Device facts for the QoS reports; never null.
 */
public class DeviceUtil {

    public static String getDeviceType() {
        return String.valueOf(QosHelpUtil.getDeviceType());
    }

    public static String getOS() {
        return String.valueOf(QosHelpUtil.getOsVersion());
    }

    public static String getDeviceId(Context context) {
        return String.valueOf(QosHelpUtil.getDeviceId(context));
    }

    public static String getNetworkType(Context context) {
        return String.valueOf(QosHelpUtil.getNetworkType(context));
    }
}
