/*
 * Application class that supplies the app's ad, dialog, audio, video and analytics providers to
 * the framework base class. Once the framework hands over its ConfigManager, it sets up analytics
 * with the app name and configures quality-of-service reporting from config values.
 */
package com.garlavo.android.collegesports.activity.components;

import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.provider.DialogProvider;
import com.garlavo.android.collegesports.provider.DoubleClickAdProvider;
import com.garlavo.android.collegesports.provider.GoogleAnalyticsFactoryProvider;
import com.garlavo.android.collegesports.provider.GarlavoAudioFactoryProvider;
import com.garlavo.android.collegesports.provider.GarlavoVideoFactoryProvider;
import com.garlavo.android.framework.activity.BaseApplication;
import com.garlavo.android.framework.config.ConfigManager;
import com.garlavo.android.framework.providers.IAdProvider;
import com.garlavo.android.framework.providers.IAnalyticsFactoryProvider;
import com.garlavo.android.framework.providers.IAudioFactoryProvider;
import com.garlavo.android.framework.providers.IDialogProvider;
import com.garlavo.android.framework.providers.IVideoFactoryProvider;
import com.garlavo.media.qos.NLQosFactory;
import com.garlavo.media.qos.bean.QosConfig;
import com.garlavo.media.qos.common.QosHelpUtil;

public class GlobalData extends BaseApplication {

    @Override
    protected IAdProvider createAdProvider() {
        return new DoubleClickAdProvider();
    }

    @Override
    protected IDialogProvider createDialogProvider() {
        return new DialogProvider();
    }

    @Override
    protected IAudioFactoryProvider createAudioFactoryProvider() {
        return new GarlavoAudioFactoryProvider(getPackageName());
    }

    @Override
    protected IVideoFactoryProvider createVideoFactoryProvider() {
        return new GarlavoVideoFactoryProvider();
    }

    @Override
    protected IAnalyticsFactoryProvider createAnalyticsFactoryProvider() {
        return new GoogleAnalyticsFactoryProvider();
    }

    @Override
    protected void onInitialized(ConfigManager configManager, ICustomData customData) {
        super.onInitialized(configManager, customData);
        ((GoogleAnalyticsFactoryProvider) getAnalyticsFactoryProvider()).initialize(getString(R.string.APP_NAME), configManager);

        // Boolean.valueOf gives true only for "true" in any letter case; a missing or other value
        // turns debug mode off.
        NLQosFactory.setDebugMode(Boolean.valueOf(configManager.getValue("logging")));
        QosConfig qosConfig = new QosConfig(this).setEnabled(configManager.getValue("isQos"))
                .setServerUrl(configManager.getValue("qosServer"))
                .setSiteID(configManager.getValue("qosSiteID"))
                .setAppType(QosHelpUtil.getAppType(configManager.getValue("appType")))
                .setProductID(configManager.getValue("qosProductID"))
                .setUpdateInterval(formatPeriodTime(configManager.getValue("qosInterval")));
        // Adds a fixed "bufferLength" setting of "5000" before the QoS factory is initialized.
        qosConfig.put("bufferLength", String.valueOf(5000));
        NLQosFactory.initialize(qosConfig);
    }

    /**
     * Converts the QoS interval to milliseconds as a string: "30" becomes "30000", "1500" stays
     * "1500", and a null or non-numeric value gives "0".
     */
    private static String formatPeriodTime(String periodTime) {

        try {
            int time = Integer.valueOf(periodTime);
            if (time < 1000) { // SECONDS TO MILLISECOND IF NEED, THE VALUE
                // LESS THAN 1000 IS SECONDS.
                time *= 1000;
                return String.valueOf(time);
            }
            return String.valueOf(time);
        } catch (final Exception e) {
            e.printStackTrace();
            return "0";
        }

    }
}
