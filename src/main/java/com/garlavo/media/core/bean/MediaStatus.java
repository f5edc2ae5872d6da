/*
 * Plain holder of public int and long playback counters and sizes; callers set and read the fields
 * directly.
 */
package com.garlavo.media.core.bean;

public class MediaStatus {
    public int droppedFrame;
    public int parsedSample;
    public int dropedsample;
    public int convertdroppedframe;
    public long downloadDataSize;
    public long configStreamBitrate;
    public int streamBitrate;
}
