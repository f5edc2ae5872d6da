/*
 * Read-only holder with no setters; the live flag and both times stay the feed's text, and each
 * getter returns null until filled.
 */
package com.garlavo.android.collegesports.bean;

/**
 * One live (radio) event of the live events feed. The fields are named like the child elements of
 * <event>, since DOMAutoFill fills them by name.
 */
public class LiveEvent {

    private String name;

    private String image;

    /**
     * The two times are kept apart as text; this class neither parses nor compares them.
     */
    private String beginDateTime;

    private String gameDateTime;

    private String sportId;

    private String isLive;

    private String publishPoint;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getBeginDateTime() {
        return beginDateTime;
    }

    public String getGameDateTime() {
        return gameDateTime;
    }

    public String getSportId() {
        return sportId;
    }

    public String getIsLive() {
        return isLive;
    }

    public String getPublishPoint() {
        return publishPoint;
    }
}
