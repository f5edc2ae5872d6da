/*
 * Holds the values sent in periodic QoS heartbeat messages for one playback view. initialize
 * resets the counters, creates a new view ID, and reads server, site, interval and product
 * settings from ConfigManager and device details from DeviceUtil. Callers then fill in stream,
 * program, game and buffer details through the setters and read everything back while building
 * each message. initialize should run first, since it sets the message counter to 0; after that
 * getMsgID returns 0, 1, 2 and so on.
 */
package com.garlavo.media.controller.qos;

import android.content.Context;
import android.util.Log;

import com.garlavo.android.common.util.DeviceUtil;
import com.garlavo.android.common.util.ParseUtil;
import com.garlavo.android.framework.application.config.ConfigManager;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Mutable holder for one view session's QoS heartbeat values, filled by initialize and then by the
 * setters.
 */
@Deprecated
public class QosParams {

    /**
     * These are the values windowMode is expected to take, but setWindowMode stores any string
     * without checking it against them.
     */
    public static final String WINDOW_MODE_FULLSCREEN = "fullscreen";

    public static final String WINDOW_MODE_NORMAL = "normal";

    /**
     * Pattern for gameDate strings; setGameDate stores its argument unchecked, so the caller must
     * format it this way.
     */
    public static final String GAME_DATE_FORMAT = "yyyy-MM-dd";

    private static final String TAG = "QosParams";
    /**
     * getEventType returns this whenever eventType is null, which it is until setEventType
     * receives a non-null value.
     */
    private static final String EVENT_TYPE = "HEARTBEAT";

    private String serverUrl;
    private String siteID;
    private String clientID;
    private String viewID;
    private int msgID;
    private String eventType;
    private int playTime;
    private String deviceType;
    private String appType;
    private int updateInterval;
    private String productID;
    private String networkType;
    private int bandwidth;
    private int bitrate;
    private int switchMethod;
    private int bytesLoaded;
    private int bytesLoadedDelta;
    private int dropFrameCount;
    private String streamURL;
    private String streamDescription;
    private int streamType;
    private String streamLength;
    private String windowMode;
    private String os;
    private String cdnName;
    private int bufferLength;
    private int bufferTime;

    private String userID;

    private String player;
    private int startupTime;

    /**
     * initialize does not reset the AirPlay fields, so they keep their earlier values when an
     * instance is reused.
     */
    @Deprecated
    private int isAirPlay;
    @Deprecated
    private int airPlayDuration;

    private String progID;
    private String progType;
    private String gameID;
    private String gameDate; //format: {@link QosParams#GAME_DATE_FORMAT}
    private String homeTeam;
    private String awayTeam;

    private int bufferCount;

    /**
     * getBufferList creates this list the first time it is needed; it is null before then and
     * after setBufferList(null).
     */
    private ArrayList<Integer> bufferList;

    /**
     * Returns this, so it can be chained after construction. Fields not touched here, such as
     * streamURL, player, userID, the game details, windowMode and bufferList, keep whatever they
     * held, so reusing an instance for a new view carries them over unless the caller sets them
     * again.
     */
    public QosParams initialize(Context context, boolean printParams) {

        // message id starts from zero and increases with each read
        this.msgID = 0;

        bandwidth = 0;
        bitrate = 0;

        bytesLoaded = 0;

        bytesLoadedDelta = 0;

        dropFrameCount = 0;

        bufferCount = 0;

        startupTime = 0;

        // a new uuid for every view session
        this.viewID = UUID.randomUUID().toString();

        // Without a parcelable config this block is skipped. serverUrl, siteID, productID, appType
        // and updateInterval then keep their earlier values, which on a new instance are null and
        // 0.
        if (ConfigManager.getParcelableConfig() != null) {
            serverUrl = ConfigManager.getValue("qosServer", true);
            siteID = ConfigManager.getValue("qosSiteID", true);
            // ParseUtil.parseInt gets the qosInterval string and 60, and its result is multiplied
            // by 1000: a parsed 15 becomes 15000 and 60 becomes 60000.
            updateInterval = ParseUtil.parseInt(
                    ConfigManager.getValue("qosInterval", true), 60)
                    * 1000;
            productID = ConfigManager.getValue("qosProductID", false);
            appType = ConfigManager.getValue("appType");
        }
        // These device values are read whether or not the config block ran, and every call to
        // initialize replaces them.
        clientID = DeviceUtil.getDeviceId(context);
        networkType = DeviceUtil.getNetworkType(context);
        os = DeviceUtil.getOS();

        // Only the config-derived values, clientID and networkType are logged; os and viewID are
        // not.
        if (printParams) {
            Log.i(TAG, "***********************************");
            Log.i(TAG, "serverUrl->" + serverUrl);
            Log.i(TAG, "siteID->" + siteID);
            Log.i(TAG, "updateInterval->" + updateInterval);
            Log.i(TAG, "productID->" + productID);
            Log.i(TAG, "appType->" + appType);
            Log.i(TAG, "clientID->" + clientID);
            Log.i(TAG, "networkType->" + networkType);
            Log.i(TAG, "***********************************");
        }
        return this;
    }


    public String getSiteID() {
        return siteID;
    }

    public String getClientID() {
        return clientID;
    }

    public String getViewID() {
        return viewID;
    }

    /**
     * Post-increment: the first call after initialize returns 0, and every read uses up an ID, so
     * read it once per message.
     */
    public int getMsgID() {
        return msgID++;
    }

    public String getEventType() {
        // Passing null to setEventType restores the HEARTBEAT default.
        return null == eventType ? EVENT_TYPE : eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * No method in this class writes playTime, so this returns 0.
     */
    public int getPlayTime() {
        return playTime;
    }

    /**
     * deviceType is never assigned in this class, so this returns null.
     */
    public String getDeviceType() {
        return deviceType;
    }

    public String getAppType() {
        return appType;
    }

    public int getUpdateInterval() {
        return updateInterval;
    }

    public String getStreamURL() {
        return streamURL;
    }

    public void setStreamURL(String streamURL) {
        this.streamURL = streamURL;
    }

    public String getStreamDescription() {
        return streamDescription;
    }

    public void setStreamDescription(String streamDescription) {
        this.streamDescription = streamDescription;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public String getStreamLength() {
        return streamLength;
    }

    public String getOs() {
        return os;
    }

    public String getPlayer() {
        return player;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getNetworkType() {
        return networkType;
    }

    /**
     * initialize sets bandwidth and bitrate to 0 and neither has a setter, so both read 0.
     */
    public int getBandwidth() {
        return bandwidth;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getSwitchMethod() {
        return switchMethod;
    }

    public int getBytesLoaded() {
        return bytesLoaded;
    }

    /**
     * This does not recompute bytesLoadedDelta, which stays at the 0 that initialize set.
     */
    public void setBytesLoaded(int bytesLoaded) {
        this.bytesLoaded = bytesLoaded;
    }

    public int getBytesLoadedDelta() {
        return bytesLoadedDelta;
    }

    public int getDropFrameCount() {
        return dropFrameCount;
    }

    public void setDropFrameCount(int dropFrameCount) {
        this.dropFrameCount = dropFrameCount;
    }

    public String getWindowMode() {
        return windowMode;
    }

    public void setWindowMode(String windowMode) {
        this.windowMode = windowMode;
    }

    public String getCdnName() {
        return cdnName;
    }

    public void setCdnName(String cdnName) {
        this.cdnName = cdnName;
    }

    public int getBufferLength() {
        return bufferLength;
    }

    public int getBufferTime() {
        return bufferTime;
    }

    public int getStartupTime() {
        return startupTime;
    }

    public void setStartupTime(int startupTime) {
        this.startupTime = startupTime;
    }

    @Deprecated
    public int getIsAirPlay() {
        return isAirPlay;
    }
    @Deprecated
    public void setIsAirPlay(int isAirPlay) {
        this.isAirPlay = isAirPlay;
    }
    @Deprecated
    public int getAirPlayDuration() {
        return airPlayDuration;
    }
    @Deprecated
    public void setAirPlayDuration(int airPlayDuration) {
        this.airPlayDuration = airPlayDuration;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getProgID() {
        return progID;
    }

    public void setProgID(String progID) {
        this.progID = progID;
    }

    /**
     * Neither a setter nor initialize assigns progType, so this returns null.
     */
    public String getProgType() {
        return progType;
    }

    public String getGameID() {
        return gameID;
    }

    public void setGameID(String gameID) {
        this.gameID = gameID;
    }

    public String getGameDate() {
        return gameDate;
    }

    public void setGameDate(String gameDate) {
        this.gameDate = gameDate;
    }

    public String getHomeTeam() {
        return homeTeam;
    }

    public void setHomeTeam(String homeTeam) {
        this.homeTeam = homeTeam;
    }

    public String getAwayTeam() {
        return awayTeam;
    }

    public void setAwayTeam(String awayTeam) {
        this.awayTeam = awayTeam;
    }

    public int getBufferCount() {
        return bufferCount;
    }

    /**
     * The count is stored separately from bufferList, and nothing here keeps it equal to the list
     * size.
     */
    public void setBufferCount(int bufferCount) {
        this.bufferCount = bufferCount;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * Never returns null. The list is created on first use and the same instance is returned
     * afterwards, so callers add entries to it directly and see each other's additions.
     */
    public ArrayList<Integer> getBufferList() {
        if (bufferList == null) {
            bufferList = new ArrayList<Integer>();
        }
        return bufferList;
    }

    /**
     * The list is kept by reference, not copied. Passing null makes the next getBufferList call
     * start a fresh empty list.
     */
    public void setBufferList(ArrayList<Integer> bufferList) {
        this.bufferList = bufferList;
    }
}
