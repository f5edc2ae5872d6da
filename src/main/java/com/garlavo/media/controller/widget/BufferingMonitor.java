/*
 * Detects playback stalls from positions the caller feeds to checkBuffering at a regular interval.
 * A forward step of 0 to 20 since the previous sample arms a timer; if the stall lasts longer than
 * the buffer time length, the listener gets BUFFERING_START and the call returns true. The next
 * larger forward step reports BUFFERING_END with the elapsed time. The onVideo methods set a play
 * or pause state that suspends checking while paused and reset all tracking on release.
 */
package com.garlavo.media.controller.widget;

import android.util.Log;

import com.garlavo.media.core.widget.VideoView;

public class BufferingMonitor
{

    private static String TAG = "BufferingMonitor";

    /**
     * Largest forward step, in the same units as the positions, that still counts as no progress.
     */
    private final int MIN_BUFFER_CHECK = 20;

    public static final int BUFFER_TIME_LENGTH = 5000;

    private final int STATE_UNKNOWN = 0;
    private final int STATE_PLAY    = 1;
    private final int STATE_PAUSE   = 2;

    private boolean mIsLogger;

    private int  mPlayTime;
    private long mBufferReadyTime;
    /**
     * Milliseconds a stall must last before BUFFERING_START, compared against
     * System.currentTimeMillis differences.
     */
    private int  mBufferTimeLength;

    private boolean mIsBuffering;
    private boolean mIsBufferReady;

    private int mState;

    private BufferingState mBufferingListener;

    public BufferingMonitor()
    {
        this(false);
    }

    public BufferingMonitor(boolean log)
    {
        mIsLogger = log;
        mState = STATE_UNKNOWN;
        mBufferTimeLength = BUFFER_TIME_LENGTH;
    }

    public boolean isBuffering()
    {
        return mIsBuffering;
    }

    public void onVideoResume()
    {
        mState = STATE_PLAY;
    }

    public void onVideoPause()
    {
        mState = STATE_PAUSE;
        // Pausing drops an armed timer, so paused time is never counted as a stall.
        mIsBufferReady = false;
    }

    public void onVideoRelease()
    {
        mIsBuffering = false;
        mIsBufferReady = false;
        mState = STATE_UNKNOWN;
        mPlayTime = 0;
        mBufferReadyTime = 0;
    }

    public void setBufferTimeLength(int length)
    {
        mBufferTimeLength = length;
    }

    public void setOnBufferingStateListener(BufferingState listener)
    {
        mBufferingListener = listener;
    }

    /**
     * @use checkBuffering(int currentPosition)
     * @see checkBuffering(int currentPosition)
     */
    @Deprecated
    public boolean checkBuffering(VideoView view)
    {
        return checkBuffering(view.getCurrentPosition());
    }

    public boolean checkBuffering(int currentPosition)
    {
        if (mIsLogger) Log.i(TAG, "checkBuffer: " + currentPosition);
        // No check on the first sample, at position 0 or while paused; the baseline is still
        // updated below, so the next sample compares against this one.
        if (mPlayTime != 0 && currentPosition != 0 && mState != STATE_PAUSE)
        {
            int delta = currentPosition - mPlayTime;
            if (delta >= 0 && delta <= MIN_BUFFER_CHECK)
            {
                long currTimeMillis = System.currentTimeMillis();
                if (!mIsBufferReady && !mIsBuffering)
                {
                    mIsBufferReady = true;
                    mBufferReadyTime = currTimeMillis;
                }
                else if (mIsBufferReady && !mIsBuffering && (currTimeMillis - mBufferReadyTime) > mBufferTimeLength)
                {
                    mIsBuffering = true;
                    mIsBufferReady = false;
                    if (mBufferingListener != null)
                    {
                        mBufferingListener.onBuffering(BufferingState.BUFFERING_START);
                    }
                    if (mIsLogger) Log.i(TAG, "checkBuffer: Start");
                    return true;
                }
            }
            else if (delta >= 0 && mIsBuffering)
            {
                mIsBuffering = false;
                long currTimeMillis = System.currentTimeMillis();
                if (mBufferingListener != null)
                {
                    mBufferingListener.onBuffering(BufferingState.BUFFERING_END, (currTimeMillis - mBufferReadyTime));
                }
                if (mIsLogger) Log.i(TAG, "checkBuffer: End");
            }
            else if (delta > MIN_BUFFER_CHECK)
            {
                // Normal progress drops a pending stall timer, so only a sustained stall counts.
                mIsBufferReady = false;
            }
        }
        // Every call makes this sample the baseline; a backward step, such as a seek, changes
        // nothing else.
        mPlayTime = currentPosition;
        return false;
    }

    public interface BufferingState
    {
        public static final int BUFFERING_START = 1;
        public static final int BUFFERING_END   = 2;

        @Deprecated
        public static final int STATE_INFO_BUFFERING_START    = BUFFERING_START;
        @Deprecated
        public static final int STATE_INFO_BUFFERING_END      = BUFFERING_END;
        @Deprecated
        public static final int STATE_INFO_BUFFERING_COUNT    = 3;
        @Deprecated
        public static final int STATE_INFO_BUFFERING_DURATION = 4;

        /**
         * @param state buffering state is {@link BufferingState#BUFFERING_START} or {@link BufferingState#BUFFERING_END}
         * @param args {@link BufferingState#BUFFERING_END},args[0] is the buffering time in milliseconds
         */
        void onBuffering(int state, long... args);
    }
}
