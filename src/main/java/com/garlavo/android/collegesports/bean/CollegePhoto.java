/*
 * Holder without setters. Unlike imageUrl, caption and credit have no default and stay null until
 * filled.
 */
package com.garlavo.android.collegesports.bean;

/**
 * One photo of an album's gallery. The fields are named like the feed's child elements of
 * <photo>, since DOMAutoFill fills them by name.
 */
public class CollegePhoto {

    /**
     * Starts empty rather than null: the gallery rewrites the size segment of it without a null
     * check.
     */
    private String imageUrl = "";

    private String caption;

    private String credit;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCaption() {
        return caption;
    }

    public String getCredit() {
        return credit;
    }

}
