/*
 * Wraps one android.media.MediaPlayer behind IMediaPlayerAdapter, keeping its own playback state
 * in mCurrentState and turning platform callbacks into IMediaEventsListener calls through the
 * inner MediaPlayerListener. Sources with HTTP headers go through a reflectively found
 * MediaPlayer.setDataSource(String, Map), with the plain overload as fallback. start either seeks
 * and starts at once, or, for M3U8 sources, starts on a background thread that waits for the
 * position to advance before seeking and reporting onCompletelyPrepared on the caller's Looper.
 * release marks the adapter released under the instance lock, detaches listeners and display, and
 * frees the platform player on a separate thread.
 */
package com.garlavo.media.core.adapter.impl;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.garlavo.media.core.adapter.IMediaPlayerAdapter;
import com.garlavo.media.core.bean.MediaStatus;
import com.garlavo.media.core.bean.m3u8.MbrDataSource;
import com.garlavo.media.core.bean.m3u8.MbrInformation;
import com.garlavo.media.core.bean.m3u8.MbrStream;
import com.garlavo.media.core.exception.MediaException;
import com.garlavo.media.core.logger.ILogger;
import com.garlavo.media.core.util.M3u8Helper;

import java.lang.reflect.Method;
import java.util.Map;

public class DefaultMediaPlayerAdapter implements IMediaPlayerAdapter {

    private static final String TAG = "DefaultVideoPlayerAdapter";

    /**
     * Looked up once for all instances; it stays null when the declared setDataSource(String, Map)
     * cannot be found, and setDataSource then always takes the header-less path.
     */
    private static final Method SET_DATA_SOURCE_METHOD;
    static {
        Method m = null;
        try {
            m = MediaPlayer.class.getDeclaredMethod("setDataSource", new Class[]{String.class, Map.class});
        } catch (Exception e) {
        }
        SET_DATA_SOURCE_METHOD = m;
    }

    public static final int AUDIO_STREAM_TYPE = AudioManager.STREAM_MUSIC;

    private final MediaPlayer mediaPlayer;
    private String mCurrentVideoUrl;

    private IMediaEventsListener mMediaEventsListener;
    private ILogger mMediaEventsLogger;
    private StringBuffer mStringBuffer;
    /**
     * getTimestampRange hands out this same array rather than a copy, so a change made by one
     * caller is seen by every later caller.
     */
    private long[] mTimestampRange = new long[]{-1, -1};
    private boolean mIsM3u8 = false;
    /**
     * Written under the adapter's lock in innerRelease and read by StartM3u8Thread and its
     * Handler, so they stop touching the player once release has begun.
     */
    private boolean mReleased = false;
    /**
     * Adapter-side state set by the control methods and callbacks; isPlaying and onCompletion rely
     * on it together with the platform's own state.
     */
    private int mCurrentState = STATE_IDLE;
    private int mDataSourceType = DATA_SOURCE_TYPE_UNKNOWN;

    /**
     * Each adapter owns a new player on the music stream and registers one MediaPlayerListener for
     * all seven platform callbacks; innerRelease later replaces them with null.
     */
    public DefaultMediaPlayerAdapter() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AUDIO_STREAM_TYPE);
        setListeners(new MediaPlayerListener());
    }

    @Override
    public void setMediaEventsListener(IMediaEventsListener listener) {
        this.mMediaEventsListener = listener;
    }

    @Override
    public void setLogger(ILogger logger) {
        mMediaEventsLogger = logger;
    }

    @Override
    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    /**
     * Sets the data source as a content Uri.
     *
     * @param dataSource the content Uri to use
     * @throws MediaException if the dataSource is invalid for this
     *                        media player
     */
    @Override
    public void setDataSource(String dataSource, Map<String, String> httpHeaders) throws MediaException {
        // The URL and M3U8 flag are recorded before any call that can throw, so getDataSource and
        // the M3U8 branches in start and isLooping reflect this source even when setting it fails.
        mCurrentVideoUrl = dataSource;
        mIsM3u8 = M3u8Helper.isM3u8DataSource(dataSource);

        // Headers are used only when they are non-null and the reflective method exists; the
        // invocation is serialized across all adapter instances by the class lock.
        if (httpHeaders != null && SET_DATA_SOURCE_METHOD != null) {
            synchronized (DefaultMediaPlayerAdapter.class) {
                try {
                    SET_DATA_SOURCE_METHOD.invoke(mediaPlayer, new Object[]{dataSource, httpHeaders});
                    return;
                } catch (IllegalAccessException e) {
                } catch (Exception e) {
                    // Any other failure, including an InvocationTargetException wrapping the
                    // player's own exception, becomes a MediaException; an IllegalAccessException
                    // instead falls through to the header-less call below.
                    throw new MediaException(e);
                }

            }
        }

        // Reached when there are no headers, when there is no reflective method, or after an
        // IllegalAccessException.
        try {
            mediaPlayer.setDataSource(dataSource);
        } catch (Exception e) {
            throw new MediaException(e);
        }
    }


    @Override
    public void prepare() throws MediaException {
        try {
            // The state becomes STATE_PREPARING before the blocking call; onPrepared later moves
            // it to STATE_PREPARED.
            mCurrentState = STATE_PREPARING;
            mediaPlayer.prepare();
        } catch (Exception e) {
            throw new MediaException(e);
        }
    }

    @Override
    public void prepareAsync() {
        mCurrentState = STATE_PREPARING;
        mediaPlayer.prepareAsync();
    }

    @Override
    public void start(int mills) {
        mCurrentState = STATE_PLAYING;
        // For M3U8 the seek is deferred to StartM3u8Thread, which seeks only after playback has
        // advanced. Otherwise the seek comes before start (skipped for 0), and
        // onCompletelyPrepared fires synchronously on this thread.
        if (mIsM3u8) {
            new StartM3u8Thread(mills).start();
        } else {
            if (mills != 0) {
                mediaPlayer.seekTo(mills);
            }
            mediaPlayer.start();
            notifyCompletelyPrepared();
        }
    }

    /**
     * Starts an M3U8 player off the calling thread, waits for real progress, then has the creating
     * thread seek to millsec and report onCompletelyPrepared.
     */
    private class StartM3u8Thread extends Thread {

        private final int millsec;
        private final Handler handler;

        public StartM3u8Thread(int millsec) {
            super();
            this.millsec = millsec;
            // The no-argument Handler binds to the Looper of the thread running this constructor,
            // the caller of start, so the seek and listener callback run there; that thread needs
            // a Looper.
            handler = new Handler() {

                @Override
                public void handleMessage(final Message msg) {
                    // Checked again because release can happen between sending and handling the
                    // message; msg.arg1 carries millsec, and 0 means no seek.
                    if (!mReleased) {
                        if (msg.arg1 != 0) {
                            mediaPlayer.seekTo(msg.arg1);
                        }
                        notifyCompletelyPrepared();
                    }
                }
            };
        }

        @Override
        public void run() {
            // If start throws, the thread ends without polling, and no onCompletelyPrepared is
            // reported for this start.
            if (!mReleased) {
                try {
                    mediaPlayer.start();
                } catch (Exception e) {
                    return;
                }
            }

            // Polls every 200 ms until the position is above 0, for example 0, 0, then 240 on the
            // third pass. An exception from getCurrentPosition ends the loop without a message,
            // and an interrupt only cuts one wait short.
            while (!mReleased) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }

                int position = 0;
                try {
                    position = mediaPlayer.getCurrentPosition();
                } catch (Exception e) {
                    break;
                }
                if (position > 0) {
                    // The release check and the send share the lock that innerRelease uses to set
                    // mReleased, so no message is queued once release has begun; the loop stops
                    // after the first positive position either way.
                    synchronized (DefaultMediaPlayerAdapter.this) {
                        if (!mReleased) {
                            handler.sendMessage(handler.obtainMessage(1, millsec, 0));
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void restart(int mills) {
        start(mills);
    }

    @Override
    public void resume() {
        mCurrentState = STATE_PLAYING;
        mediaPlayer.start();
    }

    @Override
    public void pause() {
        mCurrentState = STATE_PAUSED;
        mediaPlayer.pause();
    }

    @Override
    public void stop() {
        mCurrentState = STATE_STOP;
        mediaPlayer.stop();
    }

    @Override
    public void release() {
        // The measured time covers only innerRelease, which returns before the platform reset and
        // release finish on their own thread.
        if (isLog()) {
            long time = System.currentTimeMillis();
            innerRelease();
            StringBuffer sb = getStringBuffer();
            sb.append("release: ");
            sb.append((System.currentTimeMillis() - time));
            sb.append(" ms.");
            mMediaEventsLogger.i(TAG, sb.toString());
        } else {
            innerRelease();
        }
    }

    @Override
    public void seekTo(int mills) {
        mediaPlayer.seekTo(mills);
    }

    @Override
    public boolean isPlaying() {
        // Both must agree: a state other than STATE_PLAYING gives false even while the platform
        // still plays, for example right after pause.
        return mCurrentState == STATE_PLAYING && mediaPlayer.isPlaying();
    }

    @Override
    public boolean isLooping() {
        // M3U8 sources give false whatever the platform's looping flag says, so onCompletion
        // treats them as finished.
        return isReusableAfterCompleted() && mediaPlayer.isLooping();
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public String getDataSource() {
        return mCurrentVideoUrl;
    }

    @Override
    public int getCurrentState() {
        return mCurrentState;
    }

    @Override
    public MediaStatus getMediaStatus() {
        return null;
    }

    @Override
    public int getDataSourceType() {
        return mDataSourceType;
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        mediaPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public void selectClosedCaption(int channel) {

    }

    @Override
    public boolean isReusableAfterDestroyed() {
        return false;
    }

    @Override
    public boolean isReusableAfterCompleted() {
        return !mIsM3u8;
    }

    @Override
    public void setBandwidth(int bandwidth) {

    }

    @Override
    public MbrDataSource computeMbrDataSource(MbrInformation mbrInformation) {
        // Starts from the raw source; bandwidth is set only when a stream is chosen, and index
        // only by the search below.
        MbrDataSource mbrDataSource = new MbrDataSource();
        mbrDataSource.dataSource = mbrInformation.rawDataSource;

        boolean autoMbr = isSupportAutoMbr();
        int bandwidth = mbrInformation.currentBandwidth;
        MbrStream item = null;

        // autoMbrStream is taken only when isSupportAutoMbr returns false; in this class it
        // returns true, so the raw source is kept.
        if (bandwidth <= 0) {
            // bandwidth <= 0, which means using auto mbr.
            if (!autoMbr) {
                item = mbrInformation.autoMbrStream;
            }
        } else {
            // Picks the stream whose bandwidth is closest to the request, with ties going to the
            // lower bandwidth. For streams 500000, 800000 and 1200000 and a request of 1000000,
            // the offsets are 500000, 200000 and 200000, so index 1 (800000) wins because 1200000
            // is not below it. With no streams, item stays null.
            int offset = Integer.MAX_VALUE;
            int dest = Integer.MAX_VALUE;
            int count = mbrInformation.size();
            for (int i = 0; i < count; ++i) {
                MbrStream streamItem = mbrInformation.get(i);
                boolean selected = false;
                int tempOffset = Math.abs(streamItem.bandwidth - bandwidth);
                if (tempOffset < offset) {
                    selected = true;
                } else if (tempOffset == offset && streamItem.bandwidth < dest) {
                    selected = true;
                }
                if (selected) {
                    offset = tempOffset;
                    dest = streamItem.bandwidth;
                    item = streamItem;
                    mbrDataSource.index = i;
                }
            }
        }
        if (item != null) {
            mbrDataSource.dataSource = item.uri.toString();
            // The bandwidth reported is the chosen stream's own, which can differ from the
            // requested one.
            mbrDataSource.bandwidth = item.bandwidth;
        }
        return mbrDataSource;
    }

    @Override
    public boolean isSupportSwitchBandwidth() {
        return false;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean onWhilePlaying) {
        mediaPlayer.setScreenOnWhilePlaying(onWhilePlaying);
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public boolean isSupportAutoMbr() {
        return true;
    }

    @Override
    public String getClosedCaption() {
        return null;
    }

    @Override
    public long[] getTimestampRange() {
        return mTimestampRange;
    }

    /**
     * One object handles every platform callback; each handler first forwards to
     * mMediaEventsListener when one is set, then logs when isLog is true.
     */
    private class MediaPlayerListener implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
            MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (mMediaEventsListener != null) {
                mMediaEventsListener.onVideoSizeChanged(width, height);
            }
            if (isLog()) {
                StringBuffer sb = getStringBuffer();
                sb.append("onVideoSizeChanged: ");
                sb.append(width);
                sb.append(" * ");
                sb.append(height);
                sb.append(".");
                mMediaEventsLogger.i(TAG, sb.toString());
            }
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (mMediaEventsListener != null) {
                mMediaEventsListener.onSeekComplete();
            }
            if (isLog()) {
                StringBuffer sb = getStringBuffer();
                sb.append("onSeekComplete: ");
                sb.append(mp.getCurrentPosition());
                sb.append(" ms.");
                mMediaEventsLogger.i(TAG, sb.toString());
            }
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Only the platform's preparation is reported here; onCompletelyPrepared comes later
            // from start, once playback has begun.
            mCurrentState = STATE_PREPARED;
            if (mMediaEventsListener != null) {
                mMediaEventsListener.onPrepared(DefaultMediaPlayerAdapter.this);
            }
            if (isLog()) {
                mMediaEventsLogger.i(TAG, "onPrepared");
            }
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            boolean result = false;
            // Only the code is translated; extra passes through unchanged, and the log shows the
            // translated code.
            final int info = redirectInfo(what);
            if (mMediaEventsListener != null) {
                result = mMediaEventsListener.onInfo(info, extra);
            }
            if (isLog()) {
                StringBuffer sb = getStringBuffer();
                sb.append("onInfo: (");
                sb.append(info);
                sb.append(", ");
                sb.append(extra);
                sb.append(").");

                mMediaEventsLogger.i(TAG, sb.toString());
            }
            return result;
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // The state becomes STATE_ERROR before the listener runs. The listener's answer goes
            // back to the platform; with no listener, false is returned, and the platform then
            // calls onCompletion.
            mCurrentState = STATE_ERROR;
            boolean result = false;
            if (mMediaEventsListener != null) {
                result = mMediaEventsListener.onError(what, extra);
            }
            if (isLog()) {
                StringBuffer sb = getStringBuffer();
                sb.append("onError: (");
                sb.append(what);
                sb.append(", ");
                sb.append(extra);
                sb.append(").");
                mMediaEventsLogger.i(TAG, sb.toString());
            }
            return result;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // While looping, the state is left as it is and the listener gets isLoop true;
            // otherwise the state becomes STATE_PLAYBACK_COMPLETED. In this class, M3U8 sources
            // always take the second path.
            final boolean isLoop = isLooping();
            if (!isLoop) {
                mCurrentState = STATE_PLAYBACK_COMPLETED;
            }
            if (mMediaEventsListener != null) {
                mMediaEventsListener.onCompletion(isLoop);
            }
            if (isLog()) {
                mMediaEventsLogger.i(TAG, "onCompletion");
            }
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (mMediaEventsListener != null) {
                mMediaEventsListener.onBufferingUpdate(percent);
            }
        }

        // Maps the platform's MediaPlayer info codes to this adapter's own codes.
        private int redirectInfo(int info) {
            // Only four platform codes are translated; every other code, such as buffering start
            // or end, becomes MEDIA_INFO_UNKNOWN.
            int result = MEDIA_INFO_UNKNOWN;
            switch (info) {
                case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING: {
                    result = MEDIA_INFO_BAD_INTERLEAVING;
                    break;
                }
                case MediaPlayer.MEDIA_INFO_METADATA_UPDATE: {
                    result = MEDIA_INFO_METADATA_UPDATE;
                    break;
                }
                case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE: {
                    result = MEDIA_INFO_NOT_SEEKABLE;
                    break;
                }
                case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING: {
                    result = MEDIA_INFO_VIDEO_TRACK_LAGGING;
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Passing null detaches every callback, as innerRelease does before the player is freed.
     */
    private void setListeners(MediaPlayerListener listener) {
        mediaPlayer.setOnBufferingUpdateListener(listener);
        mediaPlayer.setOnCompletionListener(listener);
        mediaPlayer.setOnErrorListener(listener);
        mediaPlayer.setOnInfoListener(listener);
        mediaPlayer.setOnPreparedListener(listener);
        mediaPlayer.setOnSeekCompleteListener(listener);
        mediaPlayer.setOnVideoSizeChangedListener(listener);
    }

    private void innerRelease() {
        // Uses the same lock as StartM3u8Thread's check-and-send, so once this block ends no new
        // completion message can be queued.
        synchronized (this) {
            mReleased = true;
        }
        mCurrentState = STATE_IDLE;
        // Listeners and display are detached on the calling thread so later platform events no
        // longer reach this adapter; reset and release then run on a new thread, so the caller
        // does not wait for them.
        setListeners(null);
        mediaPlayer.setDisplay(null);
        new Thread("Release Media Player Thread") {
            @Override
            public void run() {
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        }.start();
    }

    private void notifyCompletelyPrepared() {
        // A positive duration marks a normal source, and 0 or a negative value a live one; for
        // example, getDuration returning -1 gives DATA_SOURCE_TYPE_LIVE.
        mDataSourceType = getDuration() > 0 ? DATA_SOURCE_TYPE_NORMAL : DATA_SOURCE_TYPE_LIVE;
        if (mMediaEventsListener != null) {
            mMediaEventsListener.onCompletelyPrepared(DefaultMediaPlayerAdapter.this);
        }
        if (isLog()) {
            mMediaEventsLogger.i(TAG, "onCompletelyPrepared");
        }
    }

    private boolean isLog() {
        // Needs both a logger and its isLog flag, so log text is built only when it will be
        // written.
        return mMediaEventsLogger != null && mMediaEventsLogger.isLog();
    }

    private StringBuffer getStringBuffer() {
        // One buffer is reused and cleared on each call, so each message must be logged before the
        // next call takes the buffer.
        if (mStringBuffer == null) {
            mStringBuffer = new StringBuffer();
        } else {
            mStringBuffer.setLength(0);
        }
        return mStringBuffer;
    }
}
