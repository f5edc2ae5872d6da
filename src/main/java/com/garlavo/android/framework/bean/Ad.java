/*
 * Holds one ad: the URL a tap opens, the image's URL and the downloaded bitmap, each set through
 * its setter.
 */
package com.garlavo.android.framework.bean;

import android.graphics.Bitmap;

/**
 * An ad of the ad page: where a tap leads, its image's URL and the image.
 */
public class Ad {

    private String clickUrl;
    private String imageUrl;
    /**
     * Null until a caller sets it; the bean itself neither downloads nor recycles the bitmap.
     */
    private Bitmap image;

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
}
