/*
 * Collects the per-playback fields of a QoS report, such as stream URL, type, CDN, match and
 * programme details, user and buffer length, as strings in the map inherited from QosMaps. Each
 * setter overwrites the previous value for its key, and numeric inputs are stored as decimal
 * strings.
 */
package com.garlavo.media.qos.bean;

import com.garlavo.media.qos.bean.CONST.Key;
import com.garlavo.media.qos.bean.base.QosMaps;

import java.util.UUID;

public class QosInfo extends QosMaps {

    /**
     * 生成新的viewID（随机UUID）
     */
    public void setViewID() {
        // Each call creates a fresh random UUID, so calling it again starts a new view identity
        // rather than reusing the old one.
        put(Key.viewID, UUID.randomUUID().toString());
    }

    /**
     * 播出的视频流Url
     */
    public void setStreamURL(String streamURL) {
        put(Key.streamURL, streamURL);
    }

    /**
     * 视频类型，LIVE，VOD
     */
    public void setStreamType(int streamType) {
        // Expects CONST.STREAM_TYPE_LIVE or STREAM_TYPE_VOD; the int is not checked and is stored
        // as text, so 0 becomes "0".
        put(Key.streamType, String.valueOf(streamType));
    }

    /**
     * 视频描述
     */
    public void setStreamDescription(String streamDescription) {
        put(Key.streamDescription, streamDescription);
    }

    /**
     * 当前媒体流播放的cdnName
     */
    public void setCdnName(String cdnName) {
        put(Key.cdnName, cdnName);
    }

    /**
     * 当前媒体流播放的gameID
     */
    public void setGameID(String gameID) {
        put(Key.gameID, gameID);
    }

    /**
     * 当前媒体流播放的主队信息
     */
    public void setHomeTeam(String homeTeam) {
        put(Key.homeTeam, homeTeam);
    }

    /**
     * 当前媒体流播放的客场球队信息
     */
    public void setAwayTeam(String awayTeam) {
        put(Key.awayTeam, awayTeam);
    }

    /**
     * 当前媒体流播放的gameDate
     */
    public void setGameDate(String gameDate) {
        put(Key.gameDate, gameDate);
    }

    /**
     * 当前媒体的progID
     */
    public void setProgID(String progID) {
        put(Key.progID, progID);
    }

    /**
     * 当前媒体流的progType
     */
    public void setProgType(String progType) {
        put(Key.progType, progType);
    }

    public void setUserID(String userID) {
        put(Key.userID, userID);
    }

    /**
     * 设置当前的bufferLength
     */
    public void setBufferLength(int millseconds) {
        // Stored as a decimal string, the same format NLQosFactoryHelper writes into QosConfig for
        // its 5000 default.
        put(Key.bufferLength, String.valueOf(millseconds));
    }

    /**
     * 当前媒体流播放的productID
     */
    public void setProductID(String productID) {
        put(Key.productID, productID);
    }

}
