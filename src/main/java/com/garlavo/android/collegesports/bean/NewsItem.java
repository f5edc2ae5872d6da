/*
 * Read-only holder with no setters; each getter returns null until its field is filled. The field
 * names must stay equal to the element names, description and fullDescription included, for
 * filling to keep working.
 */
package com.garlavo.android.collegesports.bean;

import java.io.Serializable;

/**
 * One row of the news list feed. DOMAutoFill sets each field from the child element of the same
 * name; the whole item travels to the detail screen as an Intent extra.
 */
public class NewsItem implements Serializable {

    /**
     * Fixed id checked when the Intent extra is read back; change it only together with the shape
     * of the fields.
     */
    private static final long serialVersionUID = 340075673239046771L;

    private String articleId;

    private String title;

    private String sportName;

    private String image;

    private String description;

    private String fullDescription;

    private String pubDate;

    private String articleCredit;

    private String photoCredit;

    private String photoCaption;

    public String getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    public String getSportName() {
        return sportName;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public String getFullDescription() {
        return fullDescription;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getArticleCredit() {
        return articleCredit;
    }

    public String getPhotoCredit() {
        return photoCredit;
    }

    public String getPhotoCaption() {
        return photoCaption;
    }
}
