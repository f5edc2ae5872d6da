/*
 * Read-only holder with no setters; every getter returns null until its field is filled.
 */
package com.garlavo.android.collegesports.bean;

/**
 * One photo album of the album list. The fields are named like the feed's child elements of
 * <album>, since DOMAutoFill fills them by name.
 */
public class PhotoAlbum {

    private String albumId;

    private String albumName;

    /**
     * Kept as the element's text; this class does not check that it is a URL.
     */
    private String previewImage;

    private String sportAbbr;

    /**
     * May hold HTML markup.
     */
    private String sportName;

    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public String getSportAbbr() {
        return sportAbbr;
    }

    public String getSportName() {
        return sportName;
    }

}
