package com.garlavo.media.core.widget.controller;

import com.garlavo.media.core.bean.m3u8.MbrInformation;

/**
 * A interface for video controller view.
 */

public interface IVideoController
{
    /**
     * The event is called when the video has been started or restart playing video.
     */
    void onOpenVideo();

    /**
     * The event is called when the video has been resumed.
     */
    void onResume();

    /**
     * The event is called when the video has been paused.
     */
    void onPause();

    /**
     * The event is called when the current video/offset position has been seeked.
     *
     * @param videoOffset: The video position to be sought to.
     */
    void onSeekTo(int videoOffset);

    /**
     * The event is called when seek to the position finished.
     */
    void onSeekComplete();

    /**
     * The event is called when the video has been released.
     */
    void onRelease();

    /**
     * The event is called when the video has been prepared.
     */
    void onPrepared();

    /**
     * The event is called when the video complete playing.
     * @param finishedPlaying true mean finish play media, and false mean user request play other media.
     */
    void onCompletion(boolean finishedPlaying);

    /**
     * This event is called when the size of the video has found.
     *
     * @param videoWidth:  The width of the video.
     * @param videoHeight: The height of the video.
     */
    void onVideoSizeChanged(int videoWidth, int videoHeight);

    /**
     * This event is called when closed caption has found.
     *
     * @param text: closed caption text.
     */
    void onVideoClosedCaption(String text);

    /**
     * This event is called when the mbr information has been loaded.
     *
     * @param info:      mbr information.
     * @param bandwidth: current bandwidth.
     */
    void onMbrInformationLoaded(MbrInformation info, int bandwidth);

    /**
     * This event is called when the buffering percent has been updated.
     *
     * @param percent: current buffering's percent.
     */
    void onBufferingUpdate(int percent);

    /**
     * This event is called when media playback has encountered some kind of problem.
     *
     * @param error: The error code.
     * @param extra: The extra error code.
     * @return don't process the error return true, otherwise return false.
     */
    boolean onError(int error, int extra);

    /**
     * This event is called when the report information found.
     *
     * @param type:  the type of the information.
     * @param extra: the extra information.
     * @return consume the event return true, otherwise return false.
     */
    boolean onInfo(int type, int extra);

    /**
     * This event is called when the meta data change for video.
     *
     * @param timestamp: the time stamp of meta data.
     * @param duration:  the duration of meta data.
     * @param data:      extra data.
     */
    void onTimedMetaDataChanged(long timestamp, int duration, String data);

    /**
     * This event is called when the video need to restart.
     *
     * @return true if need a restart otherwise false.
     */
    boolean onRequestRestart();

}
