/*
 * Read-only holder. Nothing here prefers ad_html over the image pair, so the caller decides which
 * form to use by checking which fields are set.
 */
package com.garlavo.android.collegesports.bean.ad;

import java.io.Serializable;

/**
 * One ad of the ad feed: either HTML to show as is, or a click URL with an image whose URL is
 * relative to the image server.
 */
public class Ad implements Serializable {

    private static final long serialVersionUID = -5639577098323961628L;

    private String ad_html;

    private String ad_url;

    private String ad_image_url;

    public String getAd_html() {
        return ad_html;
    }

    public String getAd_url() {
        return ad_url;
    }

    public String getAd_image_url() {
        return ad_image_url;
    }
}
