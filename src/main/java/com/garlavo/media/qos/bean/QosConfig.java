/*
 * Builds the static part of a QoS report: a string map, inherited from QosMaps, seeded at
 * construction with device, OS, network, app version and protocol fields, then completed through
 * chained setters. Setters for required values store whatever they get and only log an error when
 * it is missing or not positive, so an incomplete config is still returned. QosConfigParser reads
 * the same values from an XML asset and feeds them through the same setter chain, while
 * NLQosFactoryHelper fills them from remote settings.
 */
package com.garlavo.media.qos.bean;

import android.content.Context;
import android.util.Xml;

import com.garlavo.media.qos.bean.CONST.Key;
import com.garlavo.media.qos.bean.base.QosMaps;
import com.garlavo.media.qos.common.QosHelpUtil;
import com.garlavo.media.qos.common.QosLogger;

import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.xmlpull.v1.XmlPullParser;

public class QosConfig extends QosMaps {

    /**
     * Holds the application context weakly, so getContext returns null once the referent has been
     * collected.
     */
    private final WeakReference<Context> mContext;

    private String mHttpEncodeFormat = "utf-8";

    /**
     * Fixed at the default of 3; there is no setter, unlike the thread priority below.
     */
    private final int mThreadMax = CONST.DEFAULT_THREAD_MAX;    // 线程数量上限

    private int mThreadPriority = CONST.THREAD_PRIORITY_NORMAL;   // 线程优先级

    public QosConfig(Context context) {
        // Switching to the application context means the reference kept is not the caller's own
        // context, such as an Activity.
        context = context.getApplicationContext();
        mContext = new WeakReference<Context>(context);
        put(Key.os, QosHelpUtil.getOsVersion());
        put(Key.deviceType, QosHelpUtil.getDeviceType());
        // Device id, network type and app version are read once, at construction, from the
        // application context.
        put(Key.clientID, QosHelpUtil.getDeviceId(context));
        put(Key.eventType, CONST.EVENTTYPE.HEARTBEAT.name());
        put(Key.player, QosHelpUtil.getPlayerVersion());
        put(Key.networkType, QosHelpUtil.getNetworkType(context));
        put(Key.appVersion, QosHelpUtil.getAppVersionName(context));
        put(Key.convention, CONST.CONVENTION);
    }

    public QosConfig setEnabled(String enabled) {
        put(Key.enabled, enabled);
        return this;
    }

    public QosConfig setSiteID(String siteID) {
        put(Key.siteID, siteID);
        if (siteID == null || siteID.length() == 0) {
            QosLogger.e("siteID can not be null.");
        }
        return this;
    }

    public QosConfig setProductID(String productID) {
        put(Key.productID, productID);
        if (productID == null || productID.length() == 0) {
            QosLogger.e("productID can not be null.");
        }
        return this;
    }

    public QosConfig setServerUrl(String serverUrl) {
        put(Key.serverUrl, serverUrl);
        if (serverUrl == null || serverUrl.length() == 0) {
            QosLogger.e("serverUrl can not be null.");
        }
        return this;
    }

    public QosConfig setUpdateInterval(String updateInterval) {
        put(Key.updateInterval, updateInterval);
        // The value is already stored before this parse; null or non-numeric text makes
        // Integer.valueOf throw NumberFormatException out of the setter, and a zero or negative
        // number is only logged.
        if (Integer.valueOf(updateInterval) <= 0) {
            QosLogger.e("updateInterval <= 0,qos will be not started.");
        }
        return this;
    }

    public QosConfig setAppType(String appType) {
        put(Key.appType, appType);
        return this;
    }

    public void setHttpEncodeFormat(String httpEncodeFormat) {
        this.mHttpEncodeFormat = httpEncodeFormat;
    }

    public String getHttpEncodeFormat() {
        return mHttpEncodeFormat;
    }

    public int getThreadMax() {
        return mThreadMax;
    }

    public void setThreadPriority(int threadPriority) {
        this.mThreadPriority = threadPriority;
    }

    public int getThreadPriority() {
        return mThreadPriority;
    }

    public Context getContext() {
        return mContext.get();
    }

    /**
     * Parses the QoS config from an XML asset file.
     */
    public static class QosConfigParser {

        private static final String NODE_UPDATEINTERVAL = "updateInterval";

        private static final String NODE_APPTYPE = "appType";

        private static final String NODE_PRODUCTID = "productID";

        private static final String NODE_SITEID = "siteID";

        private static final String NODE_SERVERURL = "serverUrl";

        /**
         * Returns null if the asset cannot be opened or the XML fails to parse; otherwise each of
         * the five values stays null when its tag is absent or its text is blank.
         */
        public static QosConfig parser(Context context, String assetFilePath) {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            String siteID = null, serverUrl = null, productID = null, updateInterval = null, appType = null;
            try (InputStream in = context.getAssets().open(assetFilePath)) {
                xmlPullParser.setInput(in, CONST.ENCODING_TYPE_UTF_8);
                int event = xmlPullParser.getEventType();
                String nodeName;
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        // Only start tags matter: the event right after one must be text, whose
                        // trimmed value is taken, so <siteID>abc</siteID> sets siteID to "abc"; a
                        // tag followed by blank text, such as a parent element's indentation, is
                        // skipped by the break.
                        case XmlPullParser.START_TAG:
                            nodeName = xmlPullParser.getName().trim();
                            if (xmlPullParser.next() == XmlPullParser.TEXT) {
                                String nodeValue = xmlPullParser.getText().trim();
                                if (nodeValue == null || nodeValue.trim().length() <= 0)
                                    break;
                                // Tag names are matched exactly and case-sensitively; unknown tags
                                // are ignored, and a repeated tag overwrites the earlier value.
                                if (nodeName.equals(NODE_SITEID)) {
                                    siteID = nodeValue;
                                } else if (nodeName.equals(NODE_PRODUCTID)) {
                                    productID = nodeValue;
                                } else if (nodeName.equals(NODE_SERVERURL)) {
                                    serverUrl = nodeValue;
                                } else if (nodeName.equals(NODE_UPDATEINTERVAL)) {
                                    updateInterval = nodeValue;
                                } else if (nodeName.equals(NODE_APPTYPE)) {
                                    appType = nodeValue;
                                }
                            }
                            break;
                    }
                    event = xmlPullParser.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // The values go through the normal setters, so missing ones trigger the same error
            // logging as a config built by hand.
            return new QosConfig(context)
                    .setSiteID(siteID)
                    .setProductID(productID)
                    .setServerUrl(serverUrl)
                    .setUpdateInterval(updateInterval)
                    .setAppType(appType);
        }

    }

}
