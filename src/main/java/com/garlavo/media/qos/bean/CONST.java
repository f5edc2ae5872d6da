/*
 * Holds the shared constants of the QoS reporting code: report field names in Key, remote setting
 * names in ServerKey, enum values for event, bitrate and player status, and default values.
 * QosConfig and QosInfo write their string values into maps under the Key names.
 * NLQosFactoryHelper looks up the ServerKey names in ConfigManager, and VideoCounter reacts to
 * STATUS values.
 */
package com.garlavo.media.qos.bean;

public class CONST {

    public static final int VALUE_ZERO = 0;

    public static final int LIVE_STREAM_LENGTH = -1;

    public static final int THREAD_PRIORITY_NORMAL = Thread.NORM_PRIORITY;

    /**
     * Read by QosConfig as its fixed upper bound on threads; QosConfig offers no setter for it.
     */
    public static final int DEFAULT_THREAD_MAX = 3;

    public static final String WINDOWS_MODE_FULLSCREEN = "fullscreen";

    public static final String WINDOWS_MODE_NORMAL = "normal";

    /**
     * Stored by the QosConfig constructor under Key.convention in every config it builds.
     */
    public static final String CONVENTION = "0.8.5";

    /**
     * QosInfo.setStreamType stores these as decimal strings, so a VOD stream is reported as "1".
     */
    public static final int STREAM_TYPE_LIVE = 0;

    public static final int STREAM_TYPE_VOD = 1;

    public static final String SWITCH_TYPE_AUTO = "0";

    public static final String SWITCH_TYPE_MANUAL = "1";

    /**
     * The charset QosConfigParser passes to the XML pull parser when it reads the asset file.
     */
    public static final String ENCODING_TYPE_UTF_8 = "utf-8";

    public static enum APPTYPE {
        android_phone, android_pad
    }

    /**
     * QosConfig puts the name of HEARTBEAT in as the default eventType value.
     */
    public static enum EVENTTYPE {
        HEARTBEAT, STOP, ERROR
    }

    /**
     * VideoCounter sets AUTO or MANUAL on a bandwidth switch event and falls back to UNKNOWN each
     * time the value is read.
     */
    public static enum BITRATE {
        MANUAL, // 手动
        AUTO, // 自动
        UNKNOWN
    }

    /**
     * Events passed to VideoCounter.onEvent; BUFFERING_START, COMPLETION, CLOSED and UNKNOWN have
     * no case there and change nothing.
     */
    public static enum STATUS {
        OPEN, // 打开视频事件
        PREPARED, // 视频预处理事件
        BUFFERING_START,  // 开始缓冲事件
        BUFFERING_STOP,  // 结束缓冲事件
        COMPLETION,  // 视频结束事件
        ERROR, // 错误事件
        FULLSCREEN, // 全屏事件
        BANDWIDTH_MANUAL, // 手动切换清晰度事件
        BANDWIDTH_AUTO, // 自动切换清晰度事件
        CLOSED,
        VIDEO_RESUME_FAILED,
        ACTIVITY_RESUME,
        ACTIVITY_PAUSE,
        ACTIVITY_DESTROY,
        RELEASE,
        UNKNOWN,
    }

    /**
     * Field names of the reported key-value data; each constant's value equals its own name, so
     * renaming a constant does not change the key that is sent.
     */
    public static class Key {

        public static final String dropFrameCount = "dropFrameCount";

        public static final String airPlayDuration = "airPlayDuration";

        public static final String enabled = "enabled";

        public static final String productID = "productID";

        public static final String streamURL = "streamURL";

        public static final String deviceType = "deviceType";

        public static final String os = "os";

        public static final String code = "code";

        public static final String clientID = "clientID";

        public static final String eventType = "eventType";

        public static final String appType = "appType";

        public static final String player = "player";

        public static final String convention = "convention";

        public static final String streamType = "streamType";

        public static final String streamDescription = "streamDescription";

        public static final String cdnName = "cdnName";

        public static final String bandwidth = "bandwidth";

        public static final String bufferLength = "bufferLength";

        public static final String windowMode = "windowMode";

        public static final String updateInterval = "updateInterval";

        public static final String viewID = "viewID";

        public static final String startupTime = "startupTime";

        public static final String gameID = "gameID";

        public static final String homeTeam = "homeTeam";

        public static final String awayTeam = "awayTeam";

        public static final String gameDate = "gameDate";

        public static final String progID = "progID";

        public static final String progType = "progType";

        public static final String streamLength = "streamLength";

        public static final String playTime = "playTime";

        public static final String msgID = "msgID";

        public static final String userID = "userID";

        public static final String appVersion = "appVersion";

        public static final String networkType = "networkType";

        public static final String bytesLoadedDelta = "bytesLoadedDelta";

        public static final String bytesLoaded = "bytesLoaded";

        public static final String bitrate = "bitrate";

        public static final String switchMethod = "switchMethod";

        public static final String isAirPlay = "isAirPlay";

        public static final String serverUrl = "serverUrl";

        public static final String bufferTime = "bufferTime";

        public static final String siteID = "siteID";

    }

    /**
     * Names that NLQosFactoryHelper looks up through ConfigManager.getValue to fill a QosConfig;
     * they differ from the Key names under which the values are then stored.
     */
    public static class ServerKey {

        public static final String qosServer = "qosServer";

        public static final String qosEnable = "qosEnable";

        public static final String appType = "appType";

        public static final String qosPeriodTime = "qosPeriodTime";

        public static final String qosSiteID = "qosSiteID";

        public static final String qosProductID = "qosProductID";

    }


}
