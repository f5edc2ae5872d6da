/*
 * Tracks one playback's QoS counters from the player and activity events sent to onEvent. Some
 * getters report and reset: hasErrorMessage, getBitrateStatus and getBufferList return what built
 * up since the previous call. getDropFrame and getBytesLoadedDelta return the change from the last
 * value passed in. Startup time is measured from OPEN to PREPARED, except while a restore is
 * flagged after a bandwidth switch or a failed resume.
 */
package com.garlavo.media.qos.common;

import com.garlavo.media.qos.bean.CONST.BITRATE;
import com.garlavo.media.qos.bean.CONST.STATUS;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class VideoCounter {

    private final ArrayList<Long> mBufferList;

    /**
     * While true, OPEN and PREPARED skip the startup measurement; PREPARED sets it back to false
     * every time.
     */
    private boolean videoRestore;

    private boolean fullscreen;

    private final AtomicInteger mMsgIDCounter;

    private long bytesLoaded;

    private int dropFrame;

    private long openVideoTime;

    private long startupTime;

    private BITRATE mBrStatus;

    /**
     * 300000 ms, five minutes, caps the reported startup time.
     */
    private final long MAX_STARTUP_TIME = 300 * 1000;

    private final int ACTIVITY_CREATE = 0;
    private final int ACTIVITY_RESUME = 1;
    private final int ACTIVITY_PAUSE = 2;
    private final int ACTIVITY_DESTROY = 3;

    private boolean errorMessage;

    private int activityState;

    public VideoCounter(boolean isFullscreen) {
        this.fullscreen = isFullscreen;
        errorMessage = false;
        mBrStatus = BITRATE.UNKNOWN;
        activityState = ACTIVITY_CREATE;
        mMsgIDCounter = new AtomicInteger();
        mBufferList = new ArrayList<Long>();
    }

    /**
     * Statuses without a case are ignored, and params is read only for BUFFERING_STOP, whose first
     * value is recorded as a buffering length.
     */
    public void onEvent(STATUS status, int... params) {
        switch (status) {
            case OPEN:
                onEventVideoOpen();
                break;
            case PREPARED:
                onEventVideoPrepared();
                break;
            case ERROR:
                errorMessage = true;
                break;
            case BUFFERING_STOP:
                onEventBuffering(false, params);
                break;
            case FULLSCREEN:
                onEventFullscreen();
                break;
            case BANDWIDTH_MANUAL:
            case BANDWIDTH_AUTO:
                setVideoRestoreState(true);
                onEventBandwidthSwitch(status);
                break;
            case VIDEO_RESUME_FAILED:
                toggleVideoResumeFailed();
                break;
            case ACTIVITY_RESUME:
                activityState = ACTIVITY_RESUME;
                break;
            case ACTIVITY_PAUSE:
                activityState = ACTIVITY_PAUSE;
                break;
            case ACTIVITY_DESTROY:
                activityState = ACTIVITY_DESTROY;
                break;
            case RELEASE:
                // RELEASE resets only the drop-frame, byte and error state; clear also drops
                // startup timing, buffer entries and the message counter.
                alwaysClear();
                break;
        }
    }

    public void clear() {
        alwaysClear();
        openVideoTime = 0;
        startupTime = 0;
        mBufferList.clear();
        mMsgIDCounter.set(0);
    }

    /**
     * 重置累积的msgID
     */
    public void resetMsgID() {
        mMsgIDCounter.set(0);
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public boolean isVideoRestored() {
        return videoRestore;
    }

    /**
     * Reports the error flag once: a second call without a new ERROR event returns false.
     */
    public boolean hasErrorMessage() {
        boolean result = errorMessage;
        errorMessage = false;
        return result;
    }

    public String getDropFrame(int newDropFrame) {
        // For a previous total of 10 and a new total of 25 this returns "15"; after a reset the
        // stored total is 0, so the first call returns the full count.
        int result = newDropFrame - dropFrame;
        dropFrame = newDropFrame;
        return String.valueOf(result);
    }

    public String getAndIncrement() {
        // Message ids start at 0 and go up by one per call until reset.
        return String.valueOf(mMsgIDCounter.getAndIncrement());
    }

    public BITRATE getBitrateStatus() {
        BITRATE temp = mBrStatus;
        mBrStatus = BITRATE.UNKNOWN;
        return temp;
    }

    public ArrayList<Long> getBufferList() {
        // Hands back a copy and empties the list, so each buffering entry is reported once.
        ArrayList<Long> temp = new ArrayList<Long>();
        temp.addAll(mBufferList);
        mBufferList.clear();
        return temp;
    }

    public long getStartupTime() {
        return startupTime;
    }

    public long getBytesLoadedDelta(long bytesLoaded) {
        long result = bytesLoaded - this.bytesLoaded;
        this.bytesLoaded = bytesLoaded;
        return result;
    }

    private void alwaysClear() {
        dropFrame = 0;
        bytesLoaded = 0;
        errorMessage = false;
    }

    private void toggleVideoResumeFailed() {
        // A failed resume counts as a restore only if the activity is currently paused; in any
        // other state the restore flag is cleared.
        videoRestore = (activityState == ACTIVITY_PAUSE);
    }

    private void setVideoRestoreState(final boolean restoreTag) {
        this.videoRestore = restoreTag;
    }

    private void onEventBuffering(boolean isBuffering, int... params) {
        if(isBuffering==false&&params!=null&&params.length>0){
            mBufferList.add((long)params[0]);
        }
    }

    private void onEventVideoOpen() {
        if (videoRestore == false) {
            openVideoTime = System.currentTimeMillis();
        }
    }

    private void onEventVideoPrepared() {
        if (videoRestore == false) {
            if (openVideoTime > 0) {
                // For OPEN at 1000 ms and PREPARED at 3500 ms this gives 2500 ms; clearing
                // openVideoTime means a second PREPARED without a new OPEN throws.
                startupTime = System.currentTimeMillis() - openVideoTime;
                if (startupTime > MAX_STARTUP_TIME) {
                    startupTime = MAX_STARTUP_TIME;
                }
                openVideoTime = 0;
            } else {
                throw new IllegalArgumentException("VIDEO_EVENT.OPEN event must be track,before VIDEO_EVENT.PREPARED");
            }
        }
        videoRestore = false;
    }

    private void onEventFullscreen() {
        fullscreen = !fullscreen;
    }

    private void onEventBandwidthSwitch(STATUS status) {
        mBrStatus = status == STATUS.BANDWIDTH_AUTO ? BITRATE.AUTO : BITRATE.MANUAL;
    }
}
