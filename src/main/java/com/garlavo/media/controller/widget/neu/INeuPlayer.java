package com.garlavo.media.controller.widget.neu;

/**
 * Each getter reports its value in the unit its comment names, for QoS tracking.
 */
public interface INeuPlayer {
    /**
     * in kbps
     */
    int getBitrate();

    /**
     * in seconds
     */
    int getPlayTime(); //in seconds

    /**
     * in number
     */
    int getDropFrame();//in #

    /**
     * in kbps
     */
    int getBandwidth();

    /**
     * bytes;
     */
    long getBytesLoaded();

    /**
     * in second
     */
    int getStreamLength();


}
