/*
 * Read-only holder with no setters. Each channel is kept as text and is null until filled, so
 * callers must allow any of them to be absent.
 */
package com.garlavo.android.collegesports.bean.floridagators;

/**
 * Where one game is broadcast. The fields are named like the child elements of <event>, since
 * DOMAutoFill fills them by name.
 */
public class BroadCast {

    private String game;

    private String tv;

    private String onlineVideo;

    private String onlineAudio;

    private String radio;

    private String date;

    public String getGame() {
        return game;
    }

    public String getTv() {
        return tv;
    }

    public String getOnlineVideo() {
        return onlineVideo;
    }

    public String getOnlineAudio() {
        return onlineAudio;
    }

    public String getRadio() {
        return radio;
    }

    public String getDate() {
        return date;
    }
}
