/*
 * Read-only holder with no setters; each getter returns null until its field is filled.
 */
package com.garlavo.android.collegesports.bean;

/**
 * One on-demand video of the videos feed. The fields are named like the child elements of <event>,
 * since DOMAutoFill fills them by name.
 */
public class Highlight {

    private String id;

    private String title;

    private String thumbnail;

    private String sportAbbr;

    private String videoClip;

    /**
     * Kept as text; any comparison with a user's permission happens outside this class.
     */
    private String subscriberLevel;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getSportAbbr() {
        return sportAbbr;
    }

    public String getVideoClip() {
        return videoClip;
    }

    public String getSubscriberLevel() {
        return subscriberLevel;
    }
}
