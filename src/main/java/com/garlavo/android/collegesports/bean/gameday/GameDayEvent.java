/*
 * Carries one live event as sixteen text fields, each with a getter and a setter and no logic or
 * validation between them. Its live_event_id, game_schedule_id and sport_id fields share names
 * with fields of ScheduleScore, so the two types carry matching identifiers.
 */
package com.garlavo.android.collegesports.bean.gameday;

public class GameDayEvent {
    /**
     * Every field starts null and stays null until its setter runs; getters never substitute a
     * default.
     */
    private String live_event_id;
    private String game_schedule_id;
    private String short_description;
    private String long_description;
    /**
     * Subscriber level and event type are free text; nothing here limits them to a fixed set of
     * values.
     */
    private String subscriber_level;
    private String event_type;
    /**
     * Start and end dates are unparsed strings, so any parsing and time zone handling falls to
     * whoever reads them.
     */
    private String start_date;
    private String end_date;
    /**
     * no_end_date is text, not a boolean, and nothing ties it to end_date: setting one leaves the
     * other unchanged.
     */
    private String no_end_date;
    private String sport_id;
    private String video_image_id;
    /**
     * The image and video URL fields are stored as given, with no check that they are well-formed.
     */
    private String full_image_url;
    private String thumbnail_url;
    private String high_speed_url;
    private String low_speed_url;
    /**
     * mobile_free is likewise a string flag, not a boolean.
     */
    private String mobile_free;

    public String getLive_event_id() {
        return live_event_id;
    }

    public void setLive_event_id(String live_event_id) {
        this.live_event_id = live_event_id;
    }

    public String getGame_schedule_id() {
        return game_schedule_id;
    }

    public void setGame_schedule_id(String game_schedule_id) {
        this.game_schedule_id = game_schedule_id;
    }

    public String getShort_description() {
        return short_description;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    public String getLong_description() {
        return long_description;
    }

    public void setLong_description(String long_description) {
        this.long_description = long_description;
    }

    public String getSubscriber_level() {
        return subscriber_level;
    }

    public void setSubscriber_level(String subscriber_level) {
        this.subscriber_level = subscriber_level;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getNo_end_date() {
        return no_end_date;
    }

    public void setNo_end_date(String no_end_date) {
        this.no_end_date = no_end_date;
    }

    public String getSport_id() {
        return sport_id;
    }

    public void setSport_id(String sport_id) {
        this.sport_id = sport_id;
    }

    public String getVideo_image_id() {
        return video_image_id;
    }

    public void setVideo_image_id(String video_image_id) {
        this.video_image_id = video_image_id;
    }

    public String getFull_image_url() {
        return full_image_url;
    }

    public void setFull_image_url(String full_image_url) {
        this.full_image_url = full_image_url;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public String getHigh_speed_url() {
        return high_speed_url;
    }

    public void setHigh_speed_url(String high_speed_url) {
        this.high_speed_url = high_speed_url;
    }

    public String getLow_speed_url() {
        return low_speed_url;
    }

    public void setLow_speed_url(String low_speed_url) {
        this.low_speed_url = low_speed_url;
    }

    public String getMobile_free() {
        return mobile_free;
    }

    /**
     * Like every setter here, this overwrites the field outright, and passing null clears it.
     */
    public void setMobile_free(String mobile_free) {
        this.mobile_free = mobile_free;
    }
}
