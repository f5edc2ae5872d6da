/*
 * Builds a QosConfig from remote settings read through ConfigManager and hands it to NLQosFactory,
 * after setting the factory's debug mode.
 */
package com.garlavo.media.qos.common;

import android.content.Context;

import com.garlavo.android.framework.application.config.ConfigManager;
import com.garlavo.media.qos.NLQosFactory;
import com.garlavo.media.qos.bean.CONST;
import com.garlavo.media.qos.bean.CONST.ServerKey;
import com.garlavo.media.qos.bean.QosConfig;

public class NLQosFactoryHelper {

    public static void initialize(Context context){
        initialize(context,false);
    }

    public static void initialize(Context context,boolean debug) {
        NLQosFactory.setDebugMode(debug);
        QosConfig config = new QosConfig(context)
                .setEnabled(ConfigManager.getValue(ServerKey.qosEnable))
                .setServerUrl(ConfigManager.getValue(ServerKey.qosServer))
                .setSiteID(ConfigManager.getValue(ServerKey.qosSiteID))
                .setAppType(QosHelpUtil.getAppType(ConfigManager.getValue(ServerKey.appType)))
                .setProductID(ConfigManager.getValue(ServerKey.qosProductID))
                .setUpdateInterval(formatPeriodTime(ConfigManager.getValue(ServerKey.qosPeriodTime)));
        // A default buffer length of 5000 milliseconds, added directly because QosConfig has no
        // setter for it.
        config.put(CONST.Key.bufferLength, String.valueOf(5 * 1000));
        NLQosFactory.initialize(config);
    }

    /**
     * Turns a period in seconds into milliseconds, so "30" gives "30000". Values of 1000 or more,
     * and text that is not an integer, give "0", which setUpdateInterval then logs as an error.
     */
    private static String formatPeriodTime(String time) {
        try {
            int period = Integer.valueOf(time);
            if (period < 1000) {
                period = period * 1000;
                return String.valueOf(period);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

}
