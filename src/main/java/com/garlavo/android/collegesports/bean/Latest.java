/*
 * Bean for one feed entry with an id, title, publication date, image URL, type text, image type,
 * link and subscriber level. getTypeByText turns the type text into one of five int codes that
 * callers can switch on. getId and getImageType return "" in place of null or empty values, and
 * getImageurl also rewrites the image path. The other getters return fields as stored.
 */
package com.garlavo.android.collegesports.bean;

public class Latest {

    private String id;

    private String title;

    private String pubDate;

    private String imageUrl;

    private String type;

    private String imageType;

    private String link;
    private String subscriberLevel;

    public final static String TYPE_TEXT_VIDEO = "video";

    public final static String TYPE_TEXT_ARTICLE = "article";

    public final static String TYPE_TEXT_PALBUM = "palbum";

    public final static String TYPE_TEXT_TWITTER = "twitter";
    
    /**
     * Int codes returned by getTypeByText; 0 covers any text that matches none of the four
     * TYPE_TEXT_ constants.
     */
    public final static int TYPE_UNKNOWN = 0;
    
    public final static int TYPE_VIDEO = 1;

    public final static int TYPE_ARTICLE = 2;

    public final static int TYPE_PALBUM = 3;

    public final static int TYPE_TWITTER = 4;

    public String getSubscriberLevel() {
        return subscriberLevel;
    }

    public void setSubscriberLevel(String subscriberLevel) {
        this.subscriberLevel = subscriberLevel;
    }
    
    /**
     * The match ignores case, so "Video" gives TYPE_VIDEO (1). Null or unrecognized text gives
     * TYPE_UNKNOWN (0), because equalsIgnoreCase on the constant returns false for null.
     */
    public static int getTypeByText(String typeText) {
        if (TYPE_TEXT_VIDEO.equalsIgnoreCase(typeText)) {
            return TYPE_VIDEO;

        } else if (TYPE_TEXT_ARTICLE.equalsIgnoreCase(typeText)) {
            return TYPE_ARTICLE;

        } else if (TYPE_TEXT_PALBUM.equalsIgnoreCase(typeText)) {
            return TYPE_PALBUM;

        } else if (TYPE_TEXT_TWITTER.equalsIgnoreCase(typeText)) {
            return TYPE_TWITTER;
        }else {
            return TYPE_UNKNOWN;
        }
    }

    public String getId() {
        // Both null and "" come back as "", so callers never get null from this getter.
        return this.id != null && !this.id.equals("") ? id : "";
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getImageurl() {
        // Replaces every "/400/" with "/200/", so "img/400/a.jpg" becomes "img/200/a.jpg"; a URL
        // without that segment is returned unchanged, and null or "" gives "".
        return this.imageUrl != null && !this.imageUrl.equals("") ? imageUrl.replace("/400/", "/200/") : "";
    }

    public void setImageurl(String imageurl) {
        this.imageUrl = imageurl;
    }

    public String getImageType() {
        return this.imageType != null && !this.imageType.equals("") ? imageType : "";
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public String getType() {
        // Raw text as stored, possibly null; getTypeByText turns it into the int code.
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

}
