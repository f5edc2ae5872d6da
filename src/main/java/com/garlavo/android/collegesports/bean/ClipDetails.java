/*
 * Read-only holder: nothing in the class sets its fields, so each getter returns null until the
 * fields are filled from outside.
 */
package com.garlavo.android.collegesports.bean;

/**
 * A video clip as the player needs it: id, title and the path of its stream.
 */
public class ClipDetails {

    private String id;

    private String title;

    private String clipPath;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getClipPath() {
        return clipPath;
    }
}
