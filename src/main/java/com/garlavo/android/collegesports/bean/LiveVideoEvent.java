/*
 * Serializable record of one live video event, with every value kept as a string, including dates,
 * ids and values named like flags, and with no parsing in any getter or setter. Sixteen of its
 * seventeen instance fields carry an @AutoFill key in snake case that differs from the camel-case
 * field name, such as start_date for startDate; isLive has none. Accessors follow the field names,
 * so changing a key in an annotation does not affect any getter or setter.
 */
package com.garlavo.android.collegesports.bean;

import com.garlavo.android.common.util.AutoFill;

import java.io.Serializable;

public class LiveVideoEvent implements Serializable {

    /**
     * Explicit version id, the same literal as in LiveVideoEvents; the id applies per class, so
     * the match does not tie the two together, but changing it breaks deserialization of instances
     * serialized earlier.
     */
    private static final long serialVersionUID = 909812519468791605L;

    @AutoFill(key = "live_event_id")
    private String liveEventId;

    @AutoFill(key = "game_schedule_id")
    private String gameScheduleId;

    @AutoFill(key = "short_description")
    private String shortDescription;

    @AutoFill(key = "long_description")
    private String longDescription;

    @AutoFill(key = "subscriber_level")
    private String subscriberLevel;

    @AutoFill(key = "event_type")
    private String eventType;

    /**
     * Dates are kept as raw text; no format is assumed or checked here, so any format and null
     * pass through unchanged.
     */
    @AutoFill(key = "start_date")
    private String startDate;

    @AutoFill(key = "end_date")
    private String endDate;

    /**
     * Held as text; this class does not relate it to endDate.
     */
    @AutoFill(key = "no_end_date")
    private String noEndDate;

    @AutoFill(key = "sport_id")
    private String sportId;

    @AutoFill(key = "video_image_id")
    private String videoImageId;

    @AutoFill(key = "full_image_url")
    private String fullImageUrl;

    @AutoFill(key = "thumbnail_url")
    private String thumbnailUrl;

    /**
     * The high-speed and low-speed URLs are independent strings; nothing here chooses between them
     * or falls back when one is null.
     */
    @AutoFill(key = "high_speed_url")
    private String highSpeedUrl;

    @AutoFill(key = "low_speed_url")
    private String lowSpeedUrl;

    /**
     * Raw text; no boolean conversion happens here.
     */
    @AutoFill(key = "mobile_free")
    private String mobileFree;

    private String isLive;

    public String getIsLive() {
        return isLive;
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }

    public String getLiveEventId() {
        return liveEventId;
    }

    public void setLiveEventId(String liveEventId) {
        this.liveEventId = liveEventId;
    }

    public String getGameScheduleId() {
        return gameScheduleId;
    }

    public void setGameScheduleId(String gameScheduleId) {
        this.gameScheduleId = gameScheduleId;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public String getSubscriberLevel() {
        return subscriberLevel;
    }

    public void setSubscriberLevel(String subscriberLevel) {
        this.subscriberLevel = subscriberLevel;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getNoEndDate() {
        return noEndDate;
    }

    public void setNoEndDate(String noEndDate) {
        this.noEndDate = noEndDate;
    }

    public String getSportId() {
        return sportId;
    }

    public void setSportId(String sportId) {
        this.sportId = sportId;
    }

    public String getVideoImageId() {
        return videoImageId;
    }

    public void setVideoImageId(String videoImageId) {
        this.videoImageId = videoImageId;
    }

    public String getFullImageUrl() {
        return fullImageUrl;
    }

    public void setFullImageUrl(String fullImageUrl) {
        this.fullImageUrl = fullImageUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getHighSpeedUrl() {
        return highSpeedUrl;
    }

    public void setHighSpeedUrl(String highSpeedUrl) {
        this.highSpeedUrl = highSpeedUrl;
    }

    public String getLowSpeedUrl() {
        return lowSpeedUrl;
    }

    public void setLowSpeedUrl(String lowSpeedUrl) {
        this.lowSpeedUrl = lowSpeedUrl;
    }

    public String getMobileFree() {
        return mobileFree;
    }

    public void setMobileFree(String mobileFree) {
        this.mobileFree = mobileFree;
    }

}
