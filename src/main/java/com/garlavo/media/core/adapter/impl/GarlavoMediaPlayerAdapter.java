/*
 * Wraps a GarlavoPlayer behind IMediaPlayerAdapter, turning each control call into native player
 * calls while keeping its own playback state in mCurrentState. Native notify codes arrive through
 * PlayerNotifyIFC and become Handler messages, and GarlavoMPAHandler maps each code to a state
 * change and a listener callback. Positions and durations are made relative to the player's seek
 * range, which is cached in mSeekRange and shared by the seek, position and duration methods.
 * Calls are expected in the order setDataSource, prepare or prepareAsync, then start; release
 * blocks further notifications and finalizes the native player on a separate thread.
 */
package com.garlavo.media.core.adapter.impl;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.garlavo.media.core.util.MediaUtil;

import java.util.Map;

import garlavo.playcontrol.IGarlavoPlayer;
import garlavo.playcontrol.IGarlavoPlayer.playerNotifyIF;
import garlavo.playcontrol.GarlavoPlayer;

/**
 * Adapts GarlavoPlayer to IMediaPlayerAdapter. Native notifications are re-posted to a Handler, so
 * listener callbacks run on the thread whose Looper was current when the constructor ran. The
 * constructor therefore needs a thread with a Looper.
 */
public class GarlavoMediaPlayerAdapter implements IMediaPlayerAdapter {

    /**
     * Passed as the second argument of the native setDataSource call.
     */
    public static final int SURFACE_TYPE = 0;
    private static final String TAG = "GarlavoVideoPlayerAdapter";

    /**
     * Timeout in milliseconds (60 * 1000 = 60000) for the blocking prepare(); prepareAsync passes
     * no timeout.
     */
    private static final long DEFAULT_PREPARETIMEOUT = 60 * 1000;

    /**
     * Scratch buffer handed out by getStringBuffer and cleared on each call, so each message must
     * be used before the next getStringBuffer call.
     */
    private StringBuffer mStringBuffer;
    private final GarlavoPlayer garlavoPlayer;
    private ILogger mMediaEventsLogger;
    private SurfaceHolder mSurfaceHolder;
    private String mCurrentVideoUrl;
    private IMediaEventsListener mMediaEventsListener;
    private IGarlavoPlayer.seekInfo mSeekRange;
    /**
     * Two-element array filled by getTimestampRange as {start, end}; the same array is returned on
     * every call and overwritten each time.
     */
    private long[] mTimestampRange;

    private boolean mLooping;

    /**
     * Written by the control methods when they are called and by GarlavoMPAHandler when native
     * events arrive, so it shows whichever of these came last.
     */
    private int mCurrentState;
    /**
     * Stays DATA_SOURCE_TYPE_UNKNOWN until a PREPARED notification sets it to live or normal.
     */
    private int mDataSourceType;

    private final GarlavoMPAHandler garlavoMPAHandler;

    /**
     * Set under the adapter's lock in innerRelease; OnNotify checks it under the same lock before
     * posting, and handleMessage checks it again to drop messages already queued.
     */
    private boolean mReleased;

    /**
     * True between a start, resume or prepare call and the next pause, stop or release; together
     * with mScreenOnWhilePlaying it decides keep-screen-on.
     */
    private boolean mStayAwake;

    private boolean mScreenOnWhilePlaying;

    /**
     * Fails with MediaException when createGarlavoPlayer returns null, which happens when the
     * native library does not initialize or throws.
     */
    public GarlavoMediaPlayerAdapter(Context context) throws MediaException {
        this.garlavoPlayer = createGarlavoPlayer(context);
        if (this.garlavoPlayer == null) {
            throw new MediaException("Error on create garlavo player.");
        }
        this.garlavoMPAHandler = new GarlavoMPAHandler();
        this.mTimestampRange = new long[2];
        this.mLooping = false;
        this.mReleased = false;
        this.mStayAwake = false;
        this.mScreenOnWhilePlaying = false;
        mCurrentState = STATE_IDLE;
        mDataSourceType = DATA_SOURCE_TYPE_UNKNOWN;
    }

    @Override
    public void setMediaEventsListener(IMediaEventsListener mediaEventsListener) {
        mMediaEventsListener = mediaEventsListener;
    }

    @Override
    public void setLogger(ILogger logger) {
        mMediaEventsLogger = logger;
    }

    @Override
    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    /**
     * Blank or whitespace-only URLs count as null; mCurrentVideoUrl is assigned before the check,
     * so after a rejected call getDataSource returns null.
     */
    @Override
    public void setDataSource(String url, Map<String, String> headers) throws MediaException {
        if (url != null) {
            url = url.trim();
            if (url.length() == 0) {
                url = null;
            }
        }
        mCurrentVideoUrl = url;
        if (url == null) {
            throw new MediaException("Url is null.");
        }
        if (headers != null) {
            String userAgent = headers.get("User-Agent");
            if (userAgent != null) {
                garlavoPlayer.setUserAgentValue(userAgent);
            }
            String cookie = headers.get("Cookie");
            if (cookie != null) {
                // Each ';'-separated piece is sent as its own Cookie header without trimming, so
                // "a=1; b=2" sends "a=1" and " b=2", and empty pieces from "a=1;;b=2" are skipped.
                String[] cookies = cookie.split(";");
                if (cookies != null && cookies.length > 0) {
                    for (String itemCookie : cookies) {
                        if (itemCookie != null && itemCookie.length() > 0) {
                            garlavoPlayer.setHttpRequestHeader("Cookie", itemCookie);
                        }
                    }
                }
            }
        }
        // Starts at -1 so that an exception from the native call is treated like a negative status
        // and ends in MediaException.
        int status = -1;
        try {
            status = garlavoPlayer.setDataSource(url, SURFACE_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (status < 0) {
            throw new MediaException("Error on setDataSource.");
        }
    }

    /**
     * Blocks for up to DEFAULT_PREPARETIMEOUT; the state stays PREPARING here and becomes PREPARED
     * or PREPARED_FAILED only when the matching notification reaches the handler.
     */
    @Override
    public void prepare() throws MediaException {
        stayAwake(true);
        mCurrentState = STATE_PREPARING;
        garlavoPlayer.prepare(DEFAULT_PREPARETIMEOUT);
    }

    @Override
    public void prepareAsync() {
        stayAwake(true);
        mCurrentState = STATE_PREPARING;
        garlavoPlayer.prepareAsync();
    }

    /**
     * Unlike seekTo, msec is passed to the native seek as is, without adding the seek range start,
     * and only when it is non-zero and the source is not live.
     */
    @Override
    public void start(int msec) {
        if (isLog()) {
            mMediaEventsLogger.i(TAG, "start: " + msec);
        }
        stayAwake(true);
        mCurrentState = STATE_PLAYING;
        if (msec != 0 && !garlavoPlayer.isLiveSource()) {
            int status = garlavoPlayer.seekTo(msec);
            if (isLog()) {
                mMediaEventsLogger.i(TAG, "status(failed:-1): " + status);
            }
            // onSeekComplete fires whatever the seek status was; the status is only logged.
            if (mMediaEventsListener != null) {
                mMediaEventsListener.onSeekComplete();
            }
        }
        garlavoPlayer.start();
        // onCompletelyPrepared is reported right after start, so listeners get it once per start
        // call.
        notifyCompletelyPrepared();
    }

    @Override
    public void restart(int msec) {
        innerRestart(msec, true);
    }

    @Override
    public void resume() {
        stayAwake(true);
        mCurrentState = STATE_PLAYING;
        garlavoPlayer.resume();
    }

    @Override
    public void pause() {
        stayAwake(false);
        mCurrentState = STATE_PAUSED;
        garlavoPlayer.pause();
    }

    @Override
    public void stop() {
        stayAwake(false);
        mCurrentState = STATE_STOP;
        garlavoPlayer.stop();
    }

    /**
     * When logging is on, the reported time covers only the calling thread's part of innerRelease;
     * the native finalize runs later on its own thread and logs its own time.
     */
    @Override
    public void release() {
        if (isLog()) {
            long now = System.currentTimeMillis();
            innerRelease();
            StringBuffer stringBuffer = getStringBuffer();
            stringBuffer.append("Release: ").append(System.currentTimeMillis() - now).append(" ms.");
            mMediaEventsLogger.i(TAG, stringBuffer.toString());
        } else {
            innerRelease();
        }
    }

    @Override
    public void seekTo(int msec) {
        // The seek range is read lazily and cached in mSeekRange. innerRelease resets it to null.
        if (mSeekRange == null) {
            mSeekRange = garlavoPlayer.updateSeekRange();
        }
        // positions are relative to the start of the seek range
        garlavoPlayer.seekTo(msec + mSeekRange.mSeekRangeStart);
        if (mMediaEventsListener != null) {
            mMediaEventsListener.onSeekComplete();
        }
        if (isLog()) {
            StringBuffer stringBuffer = getStringBuffer();
            stringBuffer.append("Seek To: ").append(MediaUtil.stringForTime(msec));
            mMediaEventsLogger.i(TAG, stringBuffer.toString());
        }
    }

    /**
     * Both the native play state and the adapter's own state must agree; after pause()
     * mCurrentState is PAUSED, so this is false even if the native player still reports playing.
     */
    @Override
    public boolean isPlaying() {
        return garlavoPlayer.getPlayState() == IGarlavoPlayer.PLAYSTATE_PLAYING
                && mCurrentState == STATE_PLAYING;
    }

    /**
     * isReusableAfterCompleted returns false in this class, so this is false even after
     * setLooping(true).
     */
    @Override
    public boolean isLooping() {
        return mLooping && isReusableAfterCompleted();
    }

    @Override
    public String getDataSource() {
        return mCurrentVideoUrl;
    }

    @Override
    public int getDataSourceType() {
        return mDataSourceType;
    }

    /**
     * Converts the native position to one relative to the seek range start, e.g. a native position
     * of 12000 with range start 5000 returns 7000.
     */
    @Override
    public int getCurrentPosition() {
        if (mSeekRange == null) {
            mSeekRange = garlavoPlayer.updateSeekRange();
        }
        long current = garlavoPlayer.getCurrentPosition();
        return (int) (current - mSeekRange.mSeekRangeStart);
    }

    /**
     * For live sources the range is read again on each call, while others use the cached range;
     * e.g. range 5000 to 65000 gives a duration of 60000.
     */
    @Override
    public int getDuration() {
        if (mSeekRange == null || garlavoPlayer.isLiveSource()) {
            mSeekRange = garlavoPlayer.updateSeekRange();
        }
        return (int) (mSeekRange.mSeekRangeEnd - mSeekRange.mSeekRangeStart);
    }

    @Override
    public int getCurrentState() {
        return mCurrentState;
    }

    /**
     * Returns null when the native player has no play information. droppedFrame is the sum of the
     * two native drop counters, e.g. 3 converted-dropped frames plus 4 dropped samples gives 7.
     */
    @Override
    public MediaStatus getMediaStatus() {
        MediaStatus mediaStatus = null;
        IGarlavoPlayer.playInfo playInfo = garlavoPlayer.getPlayInformation();
        if (playInfo != null) {
            mediaStatus = new MediaStatus();
            mediaStatus.parsedSample = playInfo.parsedSample;
            mediaStatus.droppedFrame = playInfo.convertdroppedframe + playInfo.dropedsample;
            mediaStatus.streamBitrate = playInfo.streambitrate;
            mediaStatus.downloadDataSize = playInfo.downloaddatasize;
            mediaStatus.convertdroppedframe = playInfo.convertdroppedframe;
            mediaStatus.dropedsample = playInfo.dropedsample;
            mediaStatus.configStreamBitrate = garlavoPlayer.getCurrentConfigBitrate();
        }
        return mediaStatus;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        if (sh == null) {
            // stayAwake(false) runs while mSurfaceHolder still holds the old holder, so
            // keep-screen-on is cleared on the surface being detached before the reference is
            // dropped.
            stayAwake(false);
            mSurfaceHolder = sh;
            garlavoPlayer.setVideoSurface(null);
            return;
        }
        mSurfaceHolder = sh;
        garlavoPlayer.setVideoSurface(sh.getSurface());
        updateSurfaceScreenOn();
    }

    @Override
    public void selectClosedCaption(int closedValue) {
        garlavoPlayer.selectClosedCaption(closedValue);
    }

    @Override
    public boolean isReusableAfterDestroyed() {
        return true;
    }

    @Override
    public boolean isReusableAfterCompleted() {
        return false;
    }

    /**
     * updateSurfaceScreenOn is only called when the flag actually changes.
     */
    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (mScreenOnWhilePlaying != screenOn) {
            mScreenOnWhilePlaying = screenOn;
            updateSurfaceScreenOn();
        }
    }

    @Override
    public void setBandwidth(int bandwidth) {
        // Asks the native player to switch to the stream matching this bandwidth; mbr selection
        // itself is done by computeMbrDataSource.
        garlavoPlayer.switchTo(bandwidth);
    }

    /**
     * Chooses a stream for the requested bandwidth and returns the raw data source with the chosen
     * index and bandwidth. With a requested bandwidth of zero or less, isSupportAutoMbr returns
     * true here, so no stream is chosen and index and bandwidth are not assigned.
     */
    @Override
    public MbrDataSource computeMbrDataSource(MbrInformation mbrInformation) {
        MbrDataSource mbrDataSource = new MbrDataSource();
        mbrDataSource.dataSource = mbrInformation.rawDataSource;
        int finalDiff = Integer.MAX_VALUE;
        int finalBandwidth = Integer.MAX_VALUE;
        int bandwidth = mbrInformation.currentBandwidth;
        boolean supportAutoMbr = isSupportAutoMbr();
        MbrStream selectedStream = null;
        if (bandwidth <= 0) {
            if (!supportAutoMbr) {
                selectedStream = mbrInformation.autoMbrStream;
            }
        } else {
            // pick the stream closest to the requested bandwidth, preferring the lower one on ties
            int count = mbrInformation.size();
            MbrStream mbrStream;
            int index = 0;
            int itemBandwidth;
            int itemDiff;
            boolean find;
            for (; index < count; ++index) {
                mbrStream = mbrInformation.get(index);
                find = false;
                itemBandwidth = mbrStream.bandwidth;
                itemDiff = Math.abs(itemBandwidth - bandwidth);
                // Ties go to the lower bandwidth whatever the order: for streams 1000 then 500 and
                // a request of 750, both differ by 250, so 1000 is picked first and then replaced
                // by 500. An empty list leaves nothing selected.
                if (itemDiff < finalDiff) {
                    find = true;
                } else if (itemDiff == finalDiff && itemBandwidth < finalBandwidth) {
                    find = true;
                }
                if (find) {
                    finalBandwidth = itemBandwidth;
                    finalDiff = itemDiff;
                    selectedStream = mbrStream;
                    mbrDataSource.index = index;
                }
            }
        }
        if (selectedStream != null) {
            mbrDataSource.bandwidth = selectedStream.bandwidth;
        }
        return mbrDataSource;
    }

    @Override
    public boolean isSupportSwitchBandwidth() {
        return true;
    }

    @Override
    public int getVideoWidth() {
        // A negative width from the native stream info is reported as 0.
        return Math.max(garlavoPlayer.getStreamInfo().iVideoWidth, 0);
    }

    @Override
    public int getVideoHeight() {
        return Math.max(garlavoPlayer.getStreamInfo().iVideoHeight, 0);
    }

    @Override
    public boolean isSupportAutoMbr() {
        return true;
    }

    @Override
    public String getClosedCaption() {
        return garlavoPlayer.getCCTexts();
    }

    /**
     * Always reads the seek range again and returns absolute native timestamps, not values
     * relative to the range start. If the native call returns null, the array keeps its previous
     * values, which are zeros before any successful read.
     */
    @Override
    public long[] getTimestampRange() {
        mSeekRange = garlavoPlayer.updateSeekRange();
        if (mSeekRange != null) {
            mTimestampRange[0] = mSeekRange.mSeekRangeStart;
            mTimestampRange[1] = mSeekRange.mSeekRangeEnd;
        }
        return mTimestampRange;
    }

    /**
     * Builds the library directory as /data/data/<package name>/lib/ for initLibrary, and returns
     * null instead of throwing when initialization fails or an exception occurs. The notify
     * listener is attached here, before the constructor creates the handler.
     */
    private GarlavoPlayer createGarlavoPlayer(Context context) {
        GarlavoPlayer garlavoPlayer = null;
        try {
            StringBuffer stringBuffer = getStringBuffer();
            stringBuffer.append("/data/data/");
            stringBuffer.append(context.getPackageName());
            stringBuffer.append("/lib/");
            boolean initLibrary = GarlavoPlayer.initLibrary(stringBuffer.toString(), -1);
            if (initLibrary) {
                garlavoPlayer = new GarlavoPlayer();
                garlavoPlayer.setOnNotifyListener(new PlayerNotifyIFC());
            }
        } catch (Exception e) {
            garlavoPlayer = null;
        }
        return garlavoPlayer;
    }


    /**
     * Records whether playback wants the screen kept on and applies it to the current surface
     * right away.
     */
    private void stayAwake(boolean awake) {
        mStayAwake = awake;
        updateSurfaceScreenOn();
    }

    /**
     * The screen is kept on only when both flags are true, e.g. while playing with
     * setScreenOnWhilePlaying(false) it is turned off.
     */
    private void updateSurfaceScreenOn() {
        if (mSurfaceHolder != null) {
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
        }
    }

    /**
     * Used by restart and by the looping branch of REACHEND; the start position is treated like
     * seekTo's, relative to the seek range start.
     */
    private void innerRestart(int msec, boolean callback) {
        stayAwake(true);
        mCurrentState = STATE_PLAYING;
        // Playback is started both before and after the seek. onSeekComplete fires without
        // checking the seek result. As in seekTo, msec is relative to the seek range start.
        garlavoPlayer.start();
        if (mSeekRange == null) {
            mSeekRange = garlavoPlayer.updateSeekRange();
        }
        garlavoPlayer.seekTo(msec + mSeekRange.mSeekRangeStart);
        garlavoPlayer.start();
        if (mMediaEventsListener != null) {
            mMediaEventsListener.onSeekComplete();
        }
    }

    /**
     * Setting mReleased first, under the lock OnNotify uses, ensures no new messages are posted
     * once release begins.
     */
    private void innerRelease() {
        synchronized (this) {
            mReleased = true;
        }
        stayAwake(false);
        mCurrentState = STATE_IDLE;
        // Clearing the cached range makes the next seek or position query read it again from the
        // native player.
        mSeekRange = null;
        // Pending setDataSource and prepare work is aborted and the listener is detached before
        // stop, so no further native notifications reach this adapter.
        garlavoPlayer.abortSetDataSource();
        garlavoPlayer.abortPrepare();
        garlavoPlayer.setOnNotifyListener(null);
        garlavoPlayer.stop();
        // finalize runs on its own thread so release returns without waiting for the native player
        // to be torn down.
        new Thread("Release Media Player Thread") {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                garlavoPlayer.finalize();
                if (isLog()) {
                    // Its own buffer: the caller's thread may be using the shared one meanwhile.
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("finalize: ").append(System.currentTimeMillis() - now).append(" ms.");
                    mMediaEventsLogger.i(TAG, stringBuffer.toString());
                }
            }
        }.start();
    }

    /**
     * Logging happens only when a logger is set and reports itself as enabled.
     */
    private boolean isLog() {
        return mMediaEventsLogger != null && mMediaEventsLogger.isLog();
    }

    /**
     * Tells the listener playback has started, after start has issued any initial seek.
     */
    private void notifyCompletelyPrepared() {
        if (mMediaEventsListener != null) {
            mMediaEventsListener.onCompletelyPrepared(this);
        }
        if (isLog()) {
            mMediaEventsLogger.i(TAG, "onCompletelyPrepared");
        }
    }

    /**
     * Reuses one buffer to avoid allocating on each log message; setLength(0) discards the
     * previous caller's text.
     */
    private StringBuffer getStringBuffer() {
        if (mStringBuffer == null) {
            mStringBuffer = new StringBuffer();
        } else {
            mStringBuffer.setLength(0);
        }
        return mStringBuffer;
    }

    // Handles the notify codes posted by the native player.
    @SuppressLint("HandlerLeak")
    private class GarlavoMPAHandler extends Handler {

        /**
         * Runs on the handler's Looper thread and ignores every message once release has started,
         * including ones queued before it.
         */
        @Override
        public void handleMessage(Message msg) {
            if (mReleased) {
                return;
            }
            switch (msg.what) {
                case playerNotifyIF.PREPARED:
                    mCurrentState = STATE_PREPARED;
                    // The source type is fixed at prepare time from the native player's live flag.
                    mDataSourceType = (garlavoPlayer.isLiveSource()) ? DATA_SOURCE_TYPE_LIVE : DATA_SOURCE_TYPE_NORMAL;
                    if (mMediaEventsListener != null) {
                        mMediaEventsListener.onPrepared(GarlavoMediaPlayerAdapter.this);
                    }
                    if (isLog()) {
                        mMediaEventsLogger.i(TAG, "Prepared.");
                    }
                    break;
                case playerNotifyIF.PREPAREFAILED:
                    mCurrentState = STATE_PREPARED_FAILED;
                    if (mMediaEventsListener != null) {
                        mMediaEventsListener.onError(MEDIA_ERROR_PREPARED_FAILED, 0);
                    }
                    if (isLog()) {
                        mMediaEventsLogger.i(TAG, "Prepared Failed.");
                    }
                    break;
                case playerNotifyIF.BUFFERING:
                    IGarlavoPlayer.downloadInfo downloadInfo = garlavoPlayer.getDownloadInfo();
                    // Integer percentage of downloaded segments, e.g. downloadID 3 of totalnumber
                    // 12 gives 25; a total of 0 gives 0.
                    int bufferedPercent = (downloadInfo.totalnumber != 0) ? (downloadInfo.downloadID * 100 / downloadInfo.totalnumber) : 0;
                    if (mMediaEventsListener != null) {
                        mMediaEventsListener.onBufferingUpdate(bufferedPercent);
                    }
                    if (isLog()) {
                        mMediaEventsLogger.i(TAG, "Buffering.");
                    }
                    break;
                case playerNotifyIF.NOAUDIODISP:
                    if (mMediaEventsListener != null) {
                        mMediaEventsListener.onInfo(MEDIA_INFO_NO_AUDIO_DISPLAY, 0);
                    }
                    if (isLog()) {
                        mMediaEventsLogger.i(TAG, "Display no audio.");
                    }
                    break;
                case playerNotifyIF.NOVIDEODISP:
                    if (mMediaEventsListener != null) {
                        mMediaEventsListener.onInfo(MEDIA_INFO_NO_VIDEO_DISPLAY, 0);
                    }
                    if (isLog()) {
                        mMediaEventsLogger.i(TAG, "Display no video.");
                    }
                    break;
                case playerNotifyIF.HAVEAUDIODISP:
                    if (mMediaEventsListener != null) {
                        mMediaEventsListener.onInfo(MEDIA_INFO_HAS_AUDIO_DISPLAY, 0);
                    }
                    if (isLog()) {
                        mMediaEventsLogger.i(TAG, "Display audio.");
                    }
                    break;
                case playerNotifyIF.HAVEVIDEODISP:
                    if (mMediaEventsListener != null) {
                        mMediaEventsListener.onInfo(MEDIA_INFO_HAS_VIDEO_DISPLAY, 0);
                    }
                    if (isLog()) {
                        mMediaEventsLogger.i(TAG, "Display video.");
                    }
                    break;
                // arg1 and arg2 carry the width and height; the surface is resized to them only
                // when a holder is attached.
                case playerNotifyIF.SETSURFACE:
                    if (mMediaEventsListener != null) {
                        mMediaEventsListener.onVideoSizeChanged(msg.arg1, msg.arg2);
                    }
                    if (mSurfaceHolder != null) {
                        mSurfaceHolder.setFixedSize(msg.arg1, msg.arg2);
                        if (isLog()) {
                            StringBuffer stringBuffer = getStringBuffer();
                            stringBuffer.append("Surface fixedSize: ").append(msg.arg1).append(" ").append(msg.arg2);
                            mMediaEventsLogger.i(TAG, stringBuffer.toString());
                        }
                    }
                    break;
                case playerNotifyIF.PLAYING:
                    if (isLog()) {
                        mMediaEventsLogger.i(TAG, "Playing.");
                    }
                    break;
                case playerNotifyIF.REACHEND:
                    // When not looping the state becomes PLAYBACK_COMPLETED; when looping,
                    // onCompletion gets true and playback restarts from 0 after the listener and
                    // log have run.
                    boolean looping = isLooping();
                    if (!looping) {
                        mCurrentState = STATE_PLAYBACK_COMPLETED;
                    }
                    if (mMediaEventsListener != null) {
                        mMediaEventsListener.onCompletion(looping);
                    }
                    if (isLog()) {
                        mMediaEventsLogger.i(TAG, "Completion.");
                    }
                    if (looping) {
                        innerRestart(0, false);
                    }
                    break;
                case playerNotifyIF.ERROROCER:
                    mCurrentState = STATE_ERROR;
                    if (mMediaEventsListener != null) {
                        mMediaEventsListener.onError(MEDIA_ERROR_UNKNOWN, 0);
                    }
                    if (isLog()) {
                        mMediaEventsLogger.i(TAG, "Error.");
                    }
                    break;
                case playerNotifyIF.RENDERCC:
                    if (mMediaEventsListener != null) {
                        mMediaEventsListener.onVideoClosedCaption(garlavoPlayer.getCCTexts());
                    }
                    break;
                case playerNotifyIF.CLOSEDCAPTION:
                    if (mMediaEventsListener != null) {
                        mMediaEventsListener.onInfo(MEDIA_INFO_HAS_CLOSED_CAPTION, msg.arg1);
                    }
                    if (isLog()) {
                        mMediaEventsLogger.i(TAG, "closed caption.");
                    }
                    break;
                case playerNotifyIF.PEERDATA:
                    if (mMediaEventsListener != null) {
                        IGarlavoPlayer.sampleInfo metaObject = garlavoPlayer.getTimedMetaData();
                        if (metaObject != null) {
                            // The sample bytes are decoded with the platform default charset and
                            // the text is cut to the first datalength characters.
                            mMediaEventsListener.onTimedMetaDataChanged(metaObject.pts, metaObject.frameTag, new String(metaObject.sampleData).substring(0, metaObject.datalength));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Receives notify codes from the native player and forwards them to the handler, so listener
     * work never runs on the calling native thread.
     */
    private class PlayerNotifyIFC implements IGarlavoPlayer.playerNotifyIF {

        @Override
        public void OnNotify(int what, int arg1, int arg2) {
            synchronized (GarlavoMediaPlayerAdapter.this) {
                if (!mReleased) {
                    // what, arg1 and arg2 are carried over unchanged into the Message fields that
                    // handleMessage reads.
                    garlavoMPAHandler.sendMessage(garlavoMPAHandler.obtainMessage(what, arg1, arg2));
                }
            }
        }
    }
}
