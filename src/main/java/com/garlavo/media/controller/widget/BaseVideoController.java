/*
 * Implements an on-screen playback controller layered over a VideoView. It takes player callbacks
 * (open, prepared, buffering, completion, error, release), shows and hides a control bar with
 * optional animations, and turns touches, keys and seek-bar drags into pause, resume and seek
 * calls. ControllerHandler refreshes progress every 500 ms for non-live video or polls buffering
 * every 1000 ms for live video. It also schedules auto-hide and batches rewind and forward taps.
 * QosHandler sends periodic quality reports on worker threads from the prepared event until
 * completion, error or release, and onMbrInformationLoaded wires the bitrate view to a popup list,
 * a dialog or a caller listener. Subclasses supply every layout id, string, drawable and animation
 * through getControllerResources, and a VideoView must be bound through onBindVideoView before
 * onOpenVideo, which dereferences it.
 */
package com.garlavo.media.controller.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garlavo.android.common.widget.ILoadingView;
import com.garlavo.android.common.widget.MarkableSeekBar;
import com.garlavo.media.controller.anim.BaseVideoControllerAnim;
import com.garlavo.media.controller.bean.BaseMediaInfomation;
import com.garlavo.media.controller.qos.QosTracker;
import com.garlavo.media.controller.util.VideoHelpUtil;
import com.garlavo.media.controller.widget.res.ControllerResources;
import com.garlavo.media.core.adapter.IMediaPlayerAdapter;
import com.garlavo.media.core.bean.MediaInformation;
import com.garlavo.media.core.bean.MediaStatus;
import com.garlavo.media.core.bean.m3u8.MbrInformation;
import com.garlavo.media.core.bean.m3u8.MbrStream;
import com.garlavo.media.core.util.MediaUtil;
import com.garlavo.media.core.widget.VideoView;
import com.garlavo.media.core.widget.controller.AbstractVideoControllerView;

import java.util.ArrayList;
import java.util.Collections;

public abstract class BaseVideoController extends AbstractVideoControllerView implements Animation.AnimationListener, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener, BufferingMonitor.BufferingState {

    private static final String TAG = "BaseVideoController";

    /**
     * Seek-bar resolution: progress always runs 0..2000 whatever the video length, so one step is
     * duration/2000; for a duration of 120000 one step is 60.
     */
    private static final int SEEK_BAR_MAX = 2000;
    /**
     * Milliseconds the bar stays up after an interaction before MSG_FADE_OUT hides it.
     */
    public static final long DELAY_HIDE_CONTROL_BAR = 5000;

    /**
     * Filled by the subclass's getControllerResources during field initialisation. This runs after
     * the super constructor but before the subclass's own field initialisers and constructor body,
     * so an override must not depend on fields of the subclass.
     */
    private final ControllerResources mControllerResources = getControllerResources();

    /**
     * Display strings resolved once in the constructor and reused for time labels, the Auto
     * bitrate label, the loading prefix, the dialog title and the bitrate unit suffix.
     */
    private final String mNoneTime;
    private final String mLiveTime;
    private final String mAutoBitrate;
    private final String mVideoLoading;
    private final String mVideoQuality;
    private final String mBitrateSuffix;

    /**
     * Only the bottom pair has this class as its listener, so the logical bar state follows those
     * two; the top pair just runs alongside on mTopContent.
     */
    private final Animation mShowAnimation;
    private final Animation mHideAnimation;
    private final Animation mTopShowAnimation;
    private final Animation mTopHideAnimation;

    /**
     * Periodic QoS reporter; trackQosEvent starts it on prepared and stops it on completion, error
     * or release.
     */
    private final QosHandler mQosHandler;
    /**
     * Created in the constructor, so its messages run on the looper of the thread that built the
     * view; it drives progress refresh, live polling, auto-hide and batched seeks.
     */
    private final ControllerHandler mControllerHandler;
    private VideoMbrCtrl mVideoMbrCtrl;
    /**
     * Feeds the seek-bar marks; its mEnabled is switched on in onPrepared for non-live sources and
     * off in onRelease.
     */
    private final VideoMarksAdapter mVideoMarksAdapter;

    /**
     * Bitrate dialog built on the first click and reused; it is set back to null when a different
     * MbrInformation object is loaded.
     */
    private AlertDialog mMbrDialog;
    private MarkableSeekBar mSeekBar;
    private TextView mCurrentTime, mDurationTime, mError, mExtraMessage;
    private Button mExtraBtn;
    private View mOverlay, mControlBar, mWaiting, mForwardBtn, mRewindBtn, mBuffering, mToLiveBtn, mTopContent, mTopBarTabs;
    private RadioButton mTopBarBigPlayTab, mTopBarTimeLineTab;
    private ImageView mFullScreenBtn, mPauseResumeBtn;

    private VideoView mVideoView;
    private OnFullScreenListener mFullScreenListener;
    private View mBitrate;
    private PopupWindowsHolder mPopupWindowHolder;
    /**
     * mDragging keeps the progress loop from moving the thumb under the user's finger. With
     * animations, mIsShowingControlBar changes when an animation starts, not when it ends.
     */
    private boolean mDragging, mIsShowingControlBar, mIsFullScreen, mMarksEnabled, mTopBarTabsEnabled;
    private BufferingMonitor mBufferingMonitor;
    private OnControllerFocusChangeListener mOnControllerFocusChangeListener;
    /**
     * True only around the focus hand-off in onAnimationEnd, so that moving focus onto the
     * controller does not show the bar again.
     */
    private boolean mBlockFocusListener;
    private OnVideoEventListener mVideoEventListener;
    private OnVideoStateChanged mOnVideoStateChangedListener;
    private OnRequestRestartListener mRequestRestartListener;
    private OnClickListener mMbrBitrateListener;
    private QosTracker mQosTracker;
    /**
     * Set by any manual bitrate switch and cleared by the next QoS report, which carries it
     * exactly once.
     */
    private boolean mIsManualChangedBitrate;

    public BaseVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mNoneTime = ControllerResources.getString(context, mControllerResources.string.noneTime);
        mLiveTime = ControllerResources.getString(context, mControllerResources.string.liveTime);
        mAutoBitrate = ControllerResources.getString(context, mControllerResources.string.autoBitrate);
        mVideoLoading = ControllerResources.getString(context, mControllerResources.string.videoLoading);
        mVideoQuality = ControllerResources.getString(context, mControllerResources.string.videoQuality);
        mBitrateSuffix = ControllerResources.getString(context, mControllerResources.string.bitrateSuffix);
        // load anim if value >0,else use controller default anim
        mShowAnimation = mControllerResources.anim.showAnim > 0 ? ControllerResources.loadAnimation(context, mControllerResources.anim.showAnim) : BaseVideoControllerAnim.getShowAnimation();
        mHideAnimation = mControllerResources.anim.hideAnim > 0 ? ControllerResources.loadAnimation(context, mControllerResources.anim.hideAnim) : BaseVideoControllerAnim.getHideAnimation();
        mTopShowAnimation = mControllerResources.anim.topShowAnim > 0 ? ControllerResources.loadAnimation(context, mControllerResources.anim.topShowAnim) : BaseVideoControllerAnim.getShowFromTopAnimation();
        mTopHideAnimation = mControllerResources.anim.topHideAnim > 0 ? ControllerResources.loadAnimation(context, mControllerResources.anim.topHideAnim) : BaseVideoControllerAnim.getHideFromTopAnimation();

        mQosHandler = new QosHandler();
        mControllerHandler = new ControllerHandler();
        mVideoMarksAdapter = new VideoMarksAdapter();
        mMarksEnabled = true;
        mTopBarTabsEnabled = false;
        mBlockFocusListener = false;

        // A buffering monitor is on by default; the progress and live loops poll it with the bound
        // VideoView.
        setBufferingMonitor(true);
        // The controller listens to its own focus and takes focus before its children, so
        // onFocusChange can show the bar and pass focus on to the pause button.
        setOnFocusChangeListener(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Later methods use these views without null checks, so the layout must provide them:
        // overlay, control bar, error, extra button and message, both time labels, pause button,
        // loading view and seek bar.
        mOverlay = findViewById(mControllerResources.id.overlay);
        mTopBarTabs = findViewById(mControllerResources.id.topBarTabs);
        mTopContent = findViewById(mControllerResources.id.topContent);
        mControlBar = findViewById(mControllerResources.id.controlBar);
        mError = (TextView) findViewById(mControllerResources.id.error);
        mBitrate = findViewById(mControllerResources.id.bitrate);
        mExtraBtn = (Button) findViewById(mControllerResources.id.extraBtn);
        mCurrentTime = (TextView) findViewById(mControllerResources.id.currentTime);
        mDurationTime = (TextView) findViewById(mControllerResources.id.durationTime);
        mExtraMessage = (TextView) findViewById(mControllerResources.id.extraMessage);
        mToLiveBtn = findViewById(mControllerResources.id.toLive);
        mFullScreenBtn = (ImageView) findViewById(mControllerResources.id.fullScreen);
        mPauseResumeBtn = (ImageView) findViewById(mControllerResources.id.pauseResume);
        mWaiting = findViewById(mControllerResources.id.loading);
        mSeekBar = (MarkableSeekBar) findViewById(mControllerResources.id.seekBar);
        mTopBarBigPlayTab = (RadioButton) findViewById(mControllerResources.id.topBarBigPlayTab);
        mTopBarTimeLineTab = (RadioButton) findViewById(mControllerResources.id.topBarTimeLineTab);
        mBuffering = findViewById(mControllerResources.id.buffering);
        // set listener
        if (mShowAnimation != null)
            mShowAnimation.setAnimationListener(this);
        if (mHideAnimation != null)
            mHideAnimation.setAnimationListener(this);
        if (mControlBar != null)
            mControlBar.setOnClickListener(this);
        if (mFullScreenBtn != null)
            mFullScreenBtn.setOnClickListener(this);
        if (mPauseResumeBtn != null)
            mPauseResumeBtn.setOnClickListener(this);
        if (mToLiveBtn != null)
            mToLiveBtn.setOnClickListener(this);
        if (mSeekBar != null) {
            mSeekBar.setAdapter(mVideoMarksAdapter);
            mSeekBar.setOnSeekBarChangeListener(this);
            mSeekBar.setMax(SEEK_BAR_MAX);
            mSeekBar.resetThumbOffset();
        }
        if (mTopBarBigPlayTab != null)
            mTopBarBigPlayTab.setOnCheckedChangeListener(this);
        if (mTopBarTimeLineTab != null)
            mTopBarTimeLineTab.setOnCheckedChangeListener(this);
        mRewindBtn = findViewById(mControllerResources.id.rewind);
        if (mRewindBtn != null)
            mRewindBtn.setOnClickListener(this);
        mForwardBtn = findViewById(mControllerResources.id.forward);
        if (mForwardBtn != null)
            mForwardBtn.setOnClickListener(this);

        // The time-line tab starts checked; setFullScreen and setBigPlayEnabled(false) check it
        // again.
        if (mTopBarTimeLineTab != null)
            mTopBarTimeLineTab.setChecked(true);

        // A disabled controller starts hidden. mControlBar must exist in the layout for this
        // branch.
        if (isEnabled())
            mIsShowingControlBar = mControlBar.getVisibility() == View.VISIBLE;
        else {
            mIsShowingControlBar = false;
            if (mTopContent != null)
                mTopContent.setVisibility(View.INVISIBLE);
            mControlBar.setVisibility(View.INVISIBLE);

        }
        // Start state before any video: overlay shown, live button hidden and disabled, time
        // labels reset with seeking off, fast seek buttons disabled, windowed mode (which already
        // notifies listeners) and the bitrate view visible.
        toggleOverlay(true);
        toggleToLiveVisibility(false);
        toggleToLiveEnabled(false);
        toggleTimeEnabled(false);
        toggleFRSeekEnabled(false);
        setFullScreen(false);
        updatePauseResume();
        setBitrateVisible(true);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Defaults to consumed; only the branches that call super return the framework's own
        // result.
        boolean result = true;
        if (!isEnabled())
            result = super.dispatchKeyEvent(event);
        else {
            final int keyCode = event.getKeyCode();
            // Play/pause keys act on the first key-down only, so a held key does not toggle
            // playback repeatedly.
            if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE)) {
                performPauseResume();
                showControlBar(DELAY_HIDE_CONTROL_BAR);
                mPauseResumeBtn.requestFocus();
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
                if (mVideoView != null && mVideoView.isPlaying())
                    mVideoView.pause();
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                result = super.dispatchKeyEvent(event);
            } else {
                // Any other key shows the bar for 5 s and puts focus on the pause button when
                // nothing inside the controller has it.
                showControlBar(DELAY_HIDE_CONTROL_BAR);
                final View focus = findFocus();
                if (focus == null || focus == this)
                    mPauseResumeBtn.requestFocus();
                // DPAD_RIGHT on the full-screen button and every DPAD_DOWN are consumed without
                // dispatch, so focus does not move for them.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && mFullScreenBtn.isFocused()) {
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                } else
                    result = super.dispatchKeyEvent(event);
            }
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch event that reaches this view flips the bar between shown and hidden before
        // the default handling runs.
        toggleControlBarVisibility();
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        toggleControlBarVisibility();
        return super.onTrackballEvent(event);
    }

    @Override
    public void onBindVideoView(VideoView video) {
        mVideoView = video;
        // A null view stops the progress refresh loop; the live loop is left to its own stop
        // calls.
        if (video == null)
            mControllerHandler.updateControlBar(false);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The flag flips as the show animation starts so the bar is visible while it animates in;
        // for hiding, the views stay visible until onAnimationEnd.
        if (animation == mShowAnimation) {
            mIsShowingControlBar = true;
            toggleControlBar(true);
        } else if (animation == mHideAnimation)
            mIsShowingControlBar = false;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == mHideAnimation && mControlBar != null) {
            // If focus is inside the bar, it is pulled onto the controller itself before the bar
            // goes invisible; mBlockFocusListener keeps onFocusChange from treating this as a
            // request to show the bar.
            if (findFocus() != null) {
                mBlockFocusListener = true;
                requestFocus();
                mBlockFocusListener = false;
            }
            toggleControlBar(false);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onClick(View v) {
        if (v == mToLiveBtn) {
            // Restart happens unless a restart listener is set and returns true.
            if (mVideoView != null && !onRequestRestart()) { // 有些特殊条件需要控制是否可以重启
                toggleToLiveEnabled(false);
                // Reopens the same media information; the live button stays disabled until the
                // next onPause enables it.
                mVideoView.openVideo(mVideoView.getMediaInformation());
            }
        } else if (v == mFullScreenBtn)
            setFullScreen(!mIsFullScreen);
        else if (v == mPauseResumeBtn)
            performPauseResume();
        else if (v.getId() == mControllerResources.id.rewind)
            mControllerHandler.postSeek(false);
        else if (v.getId() == mControllerResources.id.forward)
            mControllerHandler.postSeek(true);
        // Every click, on any of these views, restarts the 5 s auto-hide timer.
        mControllerHandler.postHideControlBar(DELAY_HIDE_CONTROL_BAR);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // While dragging, the bar is pinned (a delay of 0 cancels auto-hide) and the progress loop
        // is stopped so it cannot move the thumb.
        mDragging = true;
        showControlBar(0);
        mControllerHandler.updateControlBar(false);
        if (mOnVideoStateChangedListener != null) {
            mOnVideoStateChangedListener.onVideoStateChanged(VIDEO_STATE.STATE_SEEKBAR_STARTTOUCH);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mDragging = false;
        updatePauseResume();
        // Releasing restores the 5 s auto-hide and restarts progress refresh before the seek is
        // issued.
        showControlBar(DELAY_HIDE_CONTROL_BAR);
        mControllerHandler.updateControlBar(true);
        if (mVideoView != null) {
            final float duration = mVideoView.getDuration();
            // Progress is scaled to the duration: with duration 120000 and progress 500 of 2000,
            // 120000 / 2000 * 500 = 30000.
            final int newposition = (int) ((duration / seekBar.getMax()) * seekBar.getProgress());
            mVideoView.seekTo(newposition);
        }
        if (mOnVideoStateChangedListener != null) {
            mOnVideoStateChangedListener.onVideoStateChanged(VIDEO_STATE.STATE_SEEKBAR_STOPTOUCH);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the current-time label, as a preview of the target; the seek
        // itself happens in onStopTrackingTouch.
        if (fromUser) {
            if (mVideoView != null && !isSuggestLive()) {
                final float duration = mVideoView.getDuration();
                updateCurrentPosition((int) ((duration / seekBar.getMax()) * progress));
            }
            if (mOnVideoStateChangedListener != null) {
                mOnVideoStateChangedListener.onVideoStateChanged(VIDEO_STATE.STATE_SEEKBAR_CHANGED);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus landing on the controller view itself shows the bar and forwards focus to the
        // pause button, while focus on a child only reports focus. Loss is reported only once
        // neither the controller nor any descendant holds focus, so moves between children are not
        // reported as loss.
        if (isEnabled())
            if (hasFocus) {
                if (!mBlockFocusListener && v == this) {
                    showControlBar(DELAY_HIDE_CONTROL_BAR);
                    mPauseResumeBtn.requestFocus();
                }
                if (mOnControllerFocusChangeListener != null) {
                    mOnControllerFocusChangeListener.onFocusChange(this, true);
                }
            } else if (!isFocused() && findFocus() == null && mOnControllerFocusChangeListener != null) {
                mOnControllerFocusChangeListener.onFocusChange(this, false);
            }
    }

    @Override
    public void onOpenVideo() {
        // Opening always re-enables the controller and resets it to a loading look, with fast
        // seek, time and the live button off until onPrepared.
        setEnabled(true);
        toggleOverlay(true);
        toggleLoading(true);
        toggleToLiveVisibility(mVideoView != null && isSuggestLive());
        toggleToLiveEnabled(false);
        toggleFRSeekEnabled(false);
        toggleTimeEnabled(false);
        updatePauseResume();
        toggleBitrateEnable(true);

        // The media information must be a BaseMediaInfomation; the cast throws otherwise.
        final BaseMediaInfomation info = (BaseMediaInfomation) mVideoView.getMediaInformation();
        // The full-screen flag is taken from the media information only when no tracker exists,
        // that is on the first open or after a release. Only the flag is set; the button image and
        // listeners are left as they are.
        if (mQosTracker == null) {
            mIsFullScreen = info.isFullscreen();
        }
        // Each open builds a new tracker, so no QoS state carries over from the previous video.
        mQosTracker = new QosTracker(info.getQosParams());
        mQosTracker.setEncodeFormat(QosTracker.ENCODING_TYPE_UTF_8);
        mQosTracker.setLogHttpRequest(VideoHelpUtil.canLogVisible());
        trackQosEvent(QosTracker.EVENT_QOS_OPEN);
        if (mOnVideoStateChangedListener != null) {
            mOnVideoStateChangedListener.onVideoStateChanged(VIDEO_STATE.STATE_OPEN_VIDEO);
        }

    }

    @Override
    public void onMbrInformationLoaded(final MbrInformation info, final int index) {
        if (info != null && mBitrate != null) {
            // 默认值
            int defaultBandwidth = 0;
            // 是否支持第一个auto字段选择 SELECT 选中第一个
            final boolean isSupportAutoBitrate = mVideoView.isSupportAutoMbr();
            // Chosen bandwidth: an index of 0 or more picks that stream, a negative index without
            // auto support falls back to autoMbrStream, and a negative index with auto support
            // leaves 0, which the popup and dialog treat as Auto.
            if (index >= 0)
                defaultBandwidth = info.get(index).bandwidth;
            else if (index < 0 && !mVideoView.isSupportAutoMbr())
                defaultBandwidth = info.autoMbrStream.bandwidth;

            // Descending order reverses the caller's stream list in place; defaultBandwidth was
            // already read before this step.
            if (mVideoMbrCtrl != null && mVideoMbrCtrl.mMbrSortType == VIDEO_MBR_SORT_MANUAL_TYPE.SORT_DES_TYPE)
                Collections.reverse(info.mbrStreams);

            // An identity check through the view tag tells a new stream list from another delivery
            // of the same object.
            final boolean isNewInfo = mBitrate.getTag() != info;
            mBitrate.setTag(info);

            TextView tbitrate = null;
            // The label is the bitrate view itself when it is a TextView (a Button is one too),
            // otherwise its child with the bitrateText id.
            if (mBitrate instanceof TextView || mBitrate instanceof Button) {
                if (mBitrate instanceof TextView)
                    tbitrate = (TextView) mBitrate;
                else
                    tbitrate = (Button) mBitrate;
            } else
                tbitrate = (TextView) mBitrate.findViewById(mControllerResources.id.bitrateText);

            // Bandwidth is shown divided by 1000, so 1500000 shows as 1500. With defaultBandwidth
            // 0, the fallback text is the Auto label when the index is negative and auto is
            // supported.
            if (defaultBandwidth > 0 && tbitrate != null) {
                tbitrate.setText(String.valueOf(defaultBandwidth / 1000));
            } else if (tbitrate != null)
                tbitrate.setText(index < 0 && isSupportAutoBitrate ? mAutoBitrate : index >= 0 ? String.valueOf(info.get(index).bandwidth / 1000) : String.valueOf(info.autoMbrStream.bandwidth / 1000));
            //初始化PopupWindows
            if (mPopupWindowHolder == null || isNewInfo)
                mPopupWindowHolder = new PopupWindowsHolder(info, defaultBandwidth);

            // With no VideoMbrCtrl the popup is used. MANUAL_BY_DIALOG builds the dialog on first
            // click and then reuses it until another stream list is loaded. Any other type hands
            // the click to the listener set through setMbrBitrateListener at the time of this call.
            if (isNewInfo)
                mMbrDialog = null;
            if (mVideoMbrCtrl == null || mVideoMbrCtrl.mManualBandwidthType == VIDEO_MBR_SORT_MANUAL_TYPE.MANUAL_BY_POPUPWINDOWS) {
                mBitrate.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter is refreshed before each toggle so the checked row is
                        // redrawn.
                        mPopupWindowHolder.getAdapter().notifyDataSetChanged();
                        mPopupWindowHolder.togglePopupWindow(mBitrate);
                    }
                });
            } else if (mVideoMbrCtrl != null && mVideoMbrCtrl.mManualBandwidthType == VIDEO_MBR_SORT_MANUAL_TYPE.MANUAL_BY_DIALOG) {
                mBitrate.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mMbrDialog == null)
                            mMbrDialog = createMbrDialog(info, index, isSupportAutoBitrate);
                        // 判断对话框是否在显示
                        if (mMbrDialog != null && !mMbrDialog.isShowing())
                            mMbrDialog.show();
                    }
                });
            } else if (mVideoMbrCtrl != null) {
                mBitrate.setOnClickListener(mMbrBitrateListener);
            }
        } else {
            // Without stream info or a bitrate view, the bitrate control is disabled.
            toggleBitrateEnable(false);
        }
    }

    @Override
    public void onPrepared() {
        // Prepared switches from loading to playable: overlay and loader hidden, fast seek only
        // for non-live sources, and time labels on (the live text for live sources).
        toggleToLiveVisibility(mVideoView != null && isSuggestLive());
        toggleToLiveEnabled(false);
        toggleOverlay(false);
        toggleLoading(false);
        toggleFRSeekEnabled(mVideoView != null && !isSuggestLive());
        toggleTimeEnabled(true);
        updatePauseResume();

        // Marks are shown only for non-live sources, placed against the duration read at this
        // moment.
        mVideoMarksAdapter.mEnabled = false;
        if (mVideoView != null && !isSuggestLive()) {
            mVideoMarksAdapter.mEnabled = true;
            mVideoMarksAdapter.mDuration = mVideoView.getDuration();
        }
        mSeekBar.notifyDataSetChanged();

        // Shows the bar with 5 s auto-hide, then starts either the 500 ms progress loop (non-live)
        // or the 1 s polling loop (live); the prepared QoS event starts the periodic reports.
        showControlBar(DELAY_HIDE_CONTROL_BAR);
        mControllerHandler.updateControlBar(!isSuggestLive());
        mControllerHandler.updateControlBarForLive(isSuggestLive());
        trackQosEvent(QosTracker.EVENT_QOS_PREPARED);

        if (mOnVideoStateChangedListener != null) {
            mOnVideoStateChangedListener.onVideoStateChanged(VIDEO_STATE.STATE_PREPARED);
        }
    }

    @Override
    public void onPause() {
        // Pausing enables the live button, so a paused live stream can be reopened through it.
        toggleToLiveEnabled(true);
        updatePauseResume();
    }

    @Override
    public void onResume() {
        updatePauseResume();
    }

    @Override
    @Deprecated
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onBuffering(int what, long... extras) {
        Log.w(TAG, "onBuffering: " + what + " " + extras);
        // 1: buffering start, 2: buffering end, 4: buffer size update
        if (what == BUFFERING_START) {
            toggleBuffering(true);
            if (mOnVideoStateChangedListener != null) {
                mOnVideoStateChangedListener.onVideoStateChanged(VIDEO_STATE.STATE_BUFFERING_START);
            }
        } else if (what == BUFFERING_END) {
            toggleBuffering(false);
            if (mOnVideoStateChangedListener != null) {
                mOnVideoStateChangedListener.onVideoStateChanged(VIDEO_STATE.STATE_BUFFERING_END);
            }
        } else if (what == 4) {
            // For the buffer-size update, the first extra is passed to QoS as an int.
            trackQosEvent(QosTracker.EVENT_QOS_BUFFERING, (int) extras[0]);
        }
    }

    @Override
    public void onCompletion(boolean isLooping) {
        updatePauseResume();
        // Looping playback keeps seeking enabled; otherwise the seek bar and fast seek are turned
        // off.
        if (!isLooping) {
            toggleSeekEnable(false);
            toggleFRSeekEnabled(false);
        }
        toggleBuffering(false);
        // The bar stays up with no auto-hide, and both refresh loops stop.
        showControlBar(0);
        mControllerHandler.updateControlBar(false);
        mControllerHandler.updateControlBarForLive(false);
        trackQosEvent(QosTracker.EVENT_QOS_COMPLETION);
        if (mVideoEventListener != null)
            mVideoEventListener.onCompletion();
        if (mOnVideoStateChangedListener != null)
            mOnVideoStateChangedListener.onVideoStateChanged(VIDEO_STATE.STATE_COMPLETION);
    }

    @Override
    public boolean onInfo(int what, int extra) {
        // Returns false, so info events are not consumed here.
        return false;
    }

    @Override
    public boolean onError(int what, int extra) {
        // An error hides the loader, pins the bar, stops both loops and the QoS reports. Returning
        // false reports the error as not handled here.
        toggleLoading(false);
        updatePauseResume();
        mControllerHandler.updateControlBar(false);
        mControllerHandler.updateControlBarForLive(false);
        showControlBar(0);
        toggleBuffering(false);
        trackQosEvent(QosTracker.EVENT_QOS_ERROR);
        if (mVideoEventListener != null)
            mVideoEventListener.onError(what, extra);
        if (mOnVideoStateChangedListener != null)
            mOnVideoStateChangedListener.onVideoStateChanged(VIDEO_STATE.STATE_ERROR);
        return false;
    }

    @Override
    public void onSeekTo(int msec) {
        updatePauseResume();
        if (mOnVideoStateChangedListener != null) {
            mOnVideoStateChangedListener.onVideoStateChanged(VIDEO_STATE.STATE_SEEK);
        }
    }

    @Override
    public void onSeekComplete() {
        updatePauseResume();
        if (mOnVideoStateChangedListener != null) {
            mOnVideoStateChangedListener.onVideoStateChanged(VIDEO_STATE.STATE_SEEK_COMPLETION);
        }
    }

    @Override
    public void onRelease() {
        // Release returns the controller to its loading look and disables time, seek and bitrate.
        // The release QoS event also drops the tracker, so the next open reads the full-screen
        // flag from its media information again.
        mVideoMarksAdapter.mEnabled = false;
        toggleOverlay(true);
        toggleLoading(true);
        toggleFRSeekEnabled(false);
        updatePauseResume();
        mControllerHandler.updateControlBar(false);
        mControllerHandler.updateControlBarForLive(false);
        toggleTimeEnabled(false);
        toggleBitrateEnable(false);
        trackQosEvent(QosTracker.EVENT_QOS_RELEASE);
        if (mBufferingMonitor != null)
            mBufferingMonitor.onVideoRelease();
        if (mOnVideoStateChangedListener != null)
            mOnVideoStateChangedListener.onVideoStateChanged(VIDEO_STATE.STATE_RELEASE);
    }

    @Override
    public boolean onRequestRestart() {
        // True only when a listener exists and asks to block; the live button reopens the video
        // only when this is false.
        return mRequestRestartListener != null && mRequestRestartListener.onRequestRestart();
    }

    @Override
    public void onVideoClosedCaption(String text) {
    }

    @Override
    public void onTimedMetaDataChanged(long pts, int id3size, String id3) {
    }

    // data source type 2 is a live source
    public boolean isLive() {
        return mVideoView.getDataSourceType() == IMediaPlayerAdapter.DATA_SOURCE_TYPE_LIVE;
    }

    /**
     * Unlike isLive, this reads the type from the media information and returns false when there
     * is none; both methods need a bound view.
     */
    public boolean isSuggestLive() {
        final MediaInformation info = mVideoView.getMediaInformation();
        return info != null && info.dataSourceType == IMediaPlayerAdapter.DATA_SOURCE_TYPE_LIVE;
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    public VideoView getVideoView() {
        return mVideoView;
    }

    public View getErrorView() {
        return mError;
    }

    public View getExtraButtonView() {
        return mExtraBtn;
    }

    public View getExtraMessageView() {
        return mExtraMessage;
    }

    public View getWaitingView() {
        return mWaiting;
    }

    public View getMbrBitrate() {
        return mBitrate;
    }

    public PopupWindowsHolder getPopupWindowsHolder() {
        return mPopupWindowHolder;
    }

    /**
     * A null listener also hides the full-screen button.
     */
    public void setOnFullScreenListener(OnFullScreenListener l) {
        mFullScreenListener = l;
        if (mFullScreenBtn != null)
            mFullScreenBtn.setVisibility(l != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Unlike setOnFullScreenListener, this only changes visibility and leaves the listener alone.
     */
    public void setFullscreenVisible(boolean visible) {
        if (mFullScreenBtn != null)
            mFullScreenBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnControllerFocusChangeListener(OnControllerFocusChangeListener l) {
        mOnControllerFocusChangeListener = l;
    }

    /**
     * use {@link #setOnVideoStateChangedListener(OnVideoStateChanged)} in future
     */
    @Deprecated
    public void setOnVideoEventListener(OnVideoEventListener l) {
        mVideoEventListener = l;
    }

    public void setOnVideoStateChangedListener(OnVideoStateChanged l) {
        mOnVideoStateChangedListener = l;
    }

    /**
     * Replaces the previous array; a null array counts as zero marks.
     */
    public void setMarks(IMark[] marks) {
        mVideoMarksAdapter.mMarks = marks;
        mSeekBar.notifyDataSetChanged();
    }

    public void setMarksEnabled(boolean enabled) {
        mMarksEnabled = enabled;
        mSeekBar.notifyDataSetChanged();
    }

    /**
     * Disabling big play first moves the selection back to the time-line tab.
     */
    public void setBigPlayEnabled(boolean enabled) {
        if (!enabled && mTopBarTimeLineTab != null)
            mTopBarTimeLineTab.setChecked(true);
        if (mTopBarBigPlayTab != null)
            mTopBarBigPlayTab.setEnabled(enabled);
    }

    public void setTopBarTabsEnabled(boolean enabled) {
        // Tabs show only in full screen with tabs enabled; setFullScreen applies the same rule.
        mTopBarTabsEnabled = enabled;
        if (mTopBarTabs != null)
            mTopBarTabs.setVisibility(mIsFullScreen && enabled ? View.VISIBLE : View.GONE);
    }


    public void setBitrateVisible(boolean visible) {
        if (mBitrate != null) {
            final int visibility = visible ? View.VISIBLE : View.GONE;
            mBitrate.setVisibility(visibility);
        }
    }

    /**
     * Only positive values are written, and they are shown as given, without the /1000 used by
     * onMbrInformationLoaded.
     */
    public void setBandwidthText(int bandwidth) {
        if (mBitrate != null) {
            if (mBitrate instanceof TextView && bandwidth > 0)
                ((TextView) mBitrate).setText(String.valueOf(bandwidth));
            else if (mBitrate instanceof Button && bandwidth > 0)
                ((Button) mBitrate).setText(String.valueOf(bandwidth));

        }
    }

    /**
     * Swaps the button image, shows the tabs if enabled, re-checks the time-line tab and notifies
     * both listeners on every call, even when the mode does not change.
     */
    public void setFullScreen(boolean fullScreen) {
        int drid = mControllerResources.drawable.fullscreen;
        int visibility = View.GONE;
        mIsFullScreen = fullScreen;
        if (fullScreen) {
            drid = mControllerResources.drawable.exitFullscreen;
            visibility = mTopBarTabsEnabled ? View.VISIBLE : View.GONE;
        }
        if (mFullScreenBtn != null)
            mFullScreenBtn.setImageResource(drid);
        if (mTopBarTabs != null)
            mTopBarTabs.setVisibility(visibility);
        if (mTopBarTimeLineTab != null)
            mTopBarTimeLineTab.setChecked(true);
        if (mFullScreenListener != null)
            mFullScreenListener.onFullScreen(fullScreen);
        if (mOnVideoStateChangedListener != null) {
            VIDEO_STATE cur_state = fullScreen ? VIDEO_STATE.STATE_FULLSCREEN : VIDEO_STATE.STATE_EXIT_FULLSCREEN;
            mOnVideoStateChangedListener.onVideoStateChanged(cur_state);
        }
    }

    /**
     * Showing an error brings up the overlay and hides the loader, extra message and extra button;
     * these views must exist whenever the error view does.
     */
    public void setErrorMessage(String error) {
        if (mError != null) {
            mError.setText(error);
            mOverlay.setVisibility(View.VISIBLE);
            mError.setVisibility(View.VISIBLE);
            mWaiting.setVisibility(View.GONE);
            mExtraMessage.setVisibility(View.GONE);
            mExtraBtn.setVisibility(View.GONE);
        }
    }

    public void setExtraMessage(String error) {
        if (mExtraMessage != null) {
            mExtraMessage.setText(error);
            mOverlay.setVisibility(View.VISIBLE);
            mExtraMessage.setVisibility(View.VISIBLE);
            mWaiting.setVisibility(View.GONE);
            mError.setVisibility(View.GONE);
        }
    }

    /**
     * Text and background change only when given (bg above 0); a null click listener hides the
     * button but still shows the overlay.
     */
    public void setExtraButton(String text, int bg, OnClickListener onClick) {
        if (mExtraBtn != null) {
            if (text != null)
                mExtraBtn.setText(text);
            if (bg > 0)
                mExtraBtn.setBackgroundResource(bg);
            final int visibility = onClick != null ? View.VISIBLE : View.GONE;
            mExtraBtn.setOnClickListener(onClick);
            mOverlay.setVisibility(View.VISIBLE);
            mExtraBtn.setVisibility(visibility);
            mWaiting.setVisibility(View.GONE);
            mError.setVisibility(View.GONE);
        }
    }

    public void setExtraButtonVisibility(int visibility) {
        if (mExtraBtn != null) {
            mExtraBtn.setVisibility(visibility);
        }
    }

    public void setRewindBtnVisibility(int visibility) {
        if (mRewindBtn != null) {
            mRewindBtn.setVisibility(visibility);
        }
    }

    public void setForwardBtnVisibility(int visibility) {
        if (mForwardBtn != null) {
            mForwardBtn.setVisibility(visibility);
        }
    }

    public void setMbrBitrateListener(OnClickListener l) {
        mMbrBitrateListener = l;
    }

    public void setVideoMbrCtrl(VIDEO_MBR_SORT_MANUAL_TYPE mbrSortType, VIDEO_MBR_SORT_MANUAL_TYPE manualBandwidthType) {
        // Takes effect at the next onMbrInformationLoaded, which reads the sort and selection
        // types.
        mVideoMbrCtrl = new VideoMbrCtrl(mbrSortType, manualBandwidthType);//new一个新对象
    }

    public void setBufferingMonitor(boolean enabled) {
        // Enabling always creates a new monitor and drops any earlier one's state.
        if (enabled) {
            mBufferingMonitor = new BufferingMonitor();
            mBufferingMonitor.setOnBufferingStateListener(this);
        } else {
            mBufferingMonitor.setOnBufferingStateListener(null);
            mBufferingMonitor = null;
        }
    }

    /**
     * Set the restart listener.
     *
     * @param l {@link OnRequestRestartListener}
     */
    public void setOnRequestRestartListener(OnRequestRestartListener l) {
        mRequestRestartListener = l;
    }

    protected abstract ControllerResources getControllerResources();

    /**
     * With a show animation, mIsShowingControlBar is set in onAnimationStart; without one the bar
     * appears at once. A delay of 0 cancels any pending auto-hide, so the bar stays until
     * something else hides it.
     */
    public void showControlBar(long timeoutDelay) {
        if (!mIsShowingControlBar) {
            if (mShowAnimation != null) {
                mControlBar.startAnimation(mShowAnimation);
                if (mTopContent != null)
                    mTopContent.startAnimation(mTopShowAnimation);
                invalidate();
            } else {
                mIsShowingControlBar = true;
                if (mControlBar != null) {
                    toggleControlBar(true);
                }
            }
        }
        // 清晰度下拉菜单显示时不自动隐藏控制条
        if (!(mPopupWindowHolder != null && mPopupWindowHolder.isShowing()))
            mControllerHandler.postHideControlBar(timeoutDelay);
    }

    /**
     * With a hide animation, its start clears the flag and its end makes the views invisible.
     */
    public void hideControlBar() {
        if (mIsShowingControlBar) {
            if (mHideAnimation != null) {
                mControlBar.startAnimation(mHideAnimation);
                if (mTopContent != null)
                    mTopContent.startAnimation(mTopHideAnimation);
                invalidate();
            } else {
                mIsShowingControlBar = false;
                toggleControlBar(false);
            }
        }
    }

    public void toggleLoading(boolean enabled) {

        // Loading views that implement ILoadingView get the loading prefix and are started before
        // they become visible.
        if (enabled && (mWaiting instanceof ILoadingView)) {
            ILoadingView loadView = (ILoadingView) mWaiting;
            loadView.setLogEnable(false);
            loadView.setPrefixString(mVideoLoading);
            loadView.startLoading(500);
        }

        // Whatever enabled is, the error, extra button, extra message and buffering views are
        // hidden.
        mWaiting.setVisibility(enabled ? View.VISIBLE : View.GONE);
        mError.setVisibility(View.GONE);
        mExtraBtn.setVisibility(View.GONE);
        mExtraMessage.setVisibility(View.GONE);
        toggleBuffering(false);
    }

    public void toggleManualChangedBitrate() {
        mIsManualChangedBitrate = true;
    }

    /**
     * Shows the pause image only while the bound view reports playing, and the resume image
     * otherwise, including when no view is bound.
     */
    public void updatePauseResume() {
        if (mPauseResumeBtn != null) {
            int drid = mControllerResources.drawable.resume;
            if (mVideoView != null && mVideoView.isPlaying())
                drid = mControllerResources.drawable.pause;
            mPauseResumeBtn.setImageResource(drid);
        }
    }

    /**
     * Applies the bandwidth to the player, saves it through VideoHelpUtil and marks the switch for
     * the next report. QosHandler reads the saved value back, so choosing Auto saves 0 and later
     * reports count as not manual. The buffering view is hidden even with no bound video.
     */
    public void changeVideoBandwidthByManual(final int bps) {
        if (mVideoView != null) {
            mVideoView.setBandwidth(bps);
            VideoHelpUtil.setBandwidth(getContext(), bps);
            toggleManualChangedBitrate();
        }
        toggleBuffering(false);

    }

    protected void updateCurrentPosition(int position) {
        if (mCurrentTime != null)
            mCurrentTime.setText(MediaUtil.stringForTime(position));
    }

    /**
     * Default has no drawables: -1 makes getMark return null. Subclasses map mark types to
     * drawable ids above 0.
     */
    protected int getMarkResource(int type) {
        return -1;
    }

    /**
     * By default marks have no popup content.
     */
    protected View getMarkPopupContent(View anchor, IMark mark, MarkableSeekBar.PopupLocation location) {
        return null;
    }

    protected void performPauseResume() {
        if (mVideoView != null)
            if (mVideoView.isPlaying())
                mVideoView.pause();
            else
                mVideoView.resume();
    }

    protected int setProgress() {
        // Returns 0 and leaves the UI unchanged while dragging, when unbound or for live sources;
        // a duration of 0 or less also returns 0 with no change.
        if (mDragging || mVideoView == null || isSuggestLive())
            return 0;
        int position = 0;
        final int duration = mVideoView.getDuration();
        if (duration > 0) {
            position = mVideoView.getCurrentPosition();
            if (mSeekBar != null) {
                // Long arithmetic keeps max * position from overflowing: position 30000 of
                // duration 120000 gives 2000 * 30000 / 120000 = 500.
                final long pos = (long) mSeekBar.getMax() * position / duration;
                mSeekBar.setProgress((int) pos);
            }
            if (mCurrentTime != null)
                mCurrentTime.setText(MediaUtil.stringForTime(position));
            if (mDurationTime != null)
                mDurationTime.setText(MediaUtil.stringForTime(duration));

            if (mOnVideoStateChangedListener != null) {
                int percent = 0;
                if (duration != 0) {
                    // Example: 30000 * 100 / 120000 = 25; any result outside 0..100 is clamped
                    // before being reported.
                    percent = position * 100 / duration;
                }
                if (percent > 100 || percent < 0) {
                    percent = percent > 100 ? 100 : 0;
                }
                mOnVideoStateChangedListener.onVideoUpdated(percent, position, duration);
            }

        }
        return position;
    }

    protected void toggleOverlay(boolean enabled) {
        mOverlay.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * INVISIBLE rather than GONE keeps the bars' space in the layout while they are hidden.
     */
    protected void toggleControlBar(boolean enabled) {
        if (enabled) {
            if (mTopContent != null)
                mTopContent.setVisibility(View.VISIBLE);
            mControlBar.setVisibility(View.VISIBLE);
        } else {
            if (mTopContent != null)
                mTopContent.setVisibility(View.INVISIBLE);
            mControlBar.setVisibility(View.INVISIBLE);
        }
    }

    protected void toggleToLiveVisibility(boolean enabled) {
        if (mToLiveBtn != null)
            mToLiveBtn.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    protected void toggleFRSeekEnabled(boolean enabled) {
        if (mForwardBtn != null)
            mForwardBtn.setEnabled(enabled);
        if (mRewindBtn != null)
            mRewindBtn.setEnabled(enabled);
    }

    protected void toggleToLiveEnabled(boolean enabled) {
        if (mToLiveBtn != null)
            mToLiveBtn.setEnabled(enabled);
    }

    protected void toggleSeekEnable(boolean enabled) {
        mSeekBar.setEnabled(enabled);
    }

    protected void toggleTimeEnabled(boolean enabled) {
        final boolean isSuggestLive = mVideoView != null && isSuggestLive();
        // Both labels reset to the placeholder, except that the duration label shows the live text
        // for an enabled live source. Progress is zeroed, and the seek bar is enabled only for a
        // bound non-live source.
        mCurrentTime.setText(mNoneTime);
        mDurationTime.setText(isSuggestLive && enabled ? mLiveTime : mNoneTime);
        mSeekBar.setProgress(0);
        enabled = enabled && mVideoView != null && !isSuggestLive();
        mSeekBar.setEnabled(enabled);
    }

    protected void toggleControlBarVisibility() {
        // Ignored while the controller is disabled.
        if (isEnabled())
            if (mIsShowingControlBar)
                hideControlBar();
            else
                showControlBar(DELAY_HIDE_CONTROL_BAR);
    }

    protected void toggleBuffering(boolean enabled) {
        if (mBuffering != null) {
            mBuffering.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    protected void toggleBitrateEnable(boolean enable) {
        if (mBitrate != null) {
            mBitrate.setEnabled(enable);

        }
    }

    private void trackQosEvent(int qosEventType) {
        // Non-buffering events carry -1 as the size.
        trackQosEvent(qosEventType, -1);
    }

    // event types: 1 open, 2 prepared, 3 buffer size update, 4 completion, 5 error, 6 release
    private void trackQosEvent(int qosEventType, int bufferingSize) {
        if (mQosTracker != null) {
            // The size is forwarded only for buffering events; every other event gets -1 whatever
            // was passed in.
            mQosTracker.trackQosEvent(qosEventType, qosEventType == QosTracker.EVENT_QOS_BUFFERING ? bufferingSize : -1);
            // Prepared starts the periodic QoS reports, and completion, error and release stop
            // them. Release also drops the tracker.
            switch (qosEventType) {
                case QosTracker.EVENT_QOS_PREPARED:
                    mQosHandler.startQosTrack();
                    break;
                case QosTracker.EVENT_QOS_COMPLETION:
                case QosTracker.EVENT_QOS_ERROR:
                case QosTracker.EVENT_QOS_RELEASE:
                    mQosHandler.stopQosTrack();
                    if (qosEventType == QosTracker.EVENT_QOS_RELEASE)
                        mQosTracker = null;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds a single-choice list with an Auto row on top when auto is supported. Example: streams
     * 800000 and 1500000 with auto: rows are Auto, 800, 1500. With index -1, currentBandwidth is
     * 0, no stream matches, and the checked row is -1 + 1 = 0, the Auto row.
     */
    private AlertDialog createMbrDialog(final MbrInformation info, int index, final boolean isSupportAutoBitrate) {
        Context context = getContext();
        final ArrayList<MbrStream> mbrStreams = info.mbrStreams;
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(mVideoQuality);
        final int mbrItems = mbrStreams.size(); // 分辨率的总个数
        final int totalItems = isSupportAutoBitrate ? mbrItems + 1 : mbrItems;
        int currentBandwidth;
        if (index >= 0)
            currentBandwidth = mbrStreams.get(index).bandwidth;
        else
            currentBandwidth = isSupportAutoBitrate ? 0 : info.autoMbrStream.bandwidth;
        final String[] items = new String[totalItems];
        for (int i = 0; i < mbrItems; i++) {
            final int bandwidth = mbrStreams.get(i).bandwidth;
            // Without auto support the offset is 0, so the first stream's label overwrites slot 0
            // in the same pass.
            if (i == 0)
                items[0] = mAutoBitrate;
            // The index is remapped to the stream whose bandwidth matches currentBandwidth in the
            // list as it is now ordered.
            if (currentBandwidth == bandwidth)
                index = i;
            items[i + (isSupportAutoBitrate ? 1 : 0)] = String.valueOf(bandwidth / 1000) + " " + mBitrateSuffix;
        }

        builder.setSingleChoiceItems(new ArrayAdapter<String>(context, android.R.layout.select_dialog_singlechoice, items), index + (isSupportAutoBitrate ? 1 : 0), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mVideoView != null) {
                    // Row 0 with auto support maps to bandwidth 0; other rows shift back by the
                    // Auto row, so row 2 is stream 1.
                    final int bandwidth = which == 0 && isSupportAutoBitrate ? 0 : mbrStreams.get(which - (isSupportAutoBitrate ? 1 : 0)).bandwidth;
                    mVideoView.setBandwidth(bandwidth);
                    VideoHelpUtil.setBandwidth(getContext(), bandwidth);
                    toggleManualChangedBitrate();
                }
                // The dialog is dismissed but kept in mMbrDialog for the next click.
                dialog.cancel();
            }
        });
        return builder.create();
    }

    /**
     * This owns the bitrate popup and its adapter. It is built from each new multi-bitrate
     * information that is loaded.
     */
    public class PopupWindowsHolder {

        private PopupWindow mPopupWindow;
        private PopupWindowsAdapter mAdapter;

        public PopupWindowsHolder(MbrInformation info, int defaultBandwidth) {
            initPopupWindows(info, defaultBandwidth);
        }

        /**
         * The list is built with defaultBandwidth pre-selected, so 0 checks the Auto row when it
         * exists.
         */
        private void initPopupWindows(MbrInformation info, int defaultBandwidth) {
            final Resources resources = getResources();
            mPopupWindow = new PopupWindow(getContext());
            //UI展示
            final ListView content = new ListView(getContext());
            //Data加载
            mAdapter = new PopupWindowsAdapter(info, defaultBandwidth);
            content.setAdapter(mAdapter);
            // A cache colour hint of 0 and no dividers keep the rows from drawing over the popup
            // background.
            content.setCacheColorHint(0);
            content.setDividerHeight(0);

            mPopupWindow.setWidth(resources.getDimensionPixelSize(mControllerResources.resource.popupWindowsWidth));
            mPopupWindow.setHeight(resources.getDimensionPixelSize(mControllerResources.resource.popupWindowsHeight));
            // Focusable so the list can take key focus while it is open.
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(resources.getDrawable(mControllerResources.drawable.popupWindowsBackground));
            mPopupWindow.setContentView(content);
            // 设置PopupWindow消失监听器,当PopupWindow 消失的时候，继续显示ControlBar
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    showControlBar(DELAY_HIDE_CONTROL_BAR);
                }
            });
        }

        public void togglePopupWindow(View v) {
            if (mPopupWindow.isShowing())
                dismissPopupWindow();
            else {
                // Opening pins the bar (delay 0) so it does not hide under the popup; the dismiss
                // listener restores the 5 s timer.
                showControlBar(0);
                final int xoffset = getResources().getDimensionPixelSize(mControllerResources.resource.popupWindowsOffsetX);
                // A configured offset above 0 is used as is; otherwise the popup is placed above
                // the anchor: an anchor of 48 and a popup of 300 give -(48 + 300) = -348.
                final int yoffset = mControllerResources.resource.popupWindowsOffsetY > 0 ? mControllerResources.resource.popupWindowsOffsetY : -1 * (v.getHeight() + mPopupWindow.getHeight());
                mPopupWindow.showAsDropDown(v, xoffset, yoffset);
            }
        }

        public boolean isShowing() {
            return mPopupWindow.isShowing();
        }

        public void dismissPopupWindow() {
            mPopupWindow.dismiss();
        }

        public PopupWindowsAdapter getAdapter() {
            return mAdapter;
        }
    }

    /**
     * Mark data for the seek bar: getType selects the drawable through getMarkResource, and
     * getTime is placed against the video duration.
     */
    public interface IMark {

        int getType();

        int getTime();

        String getDescription();

        IPlayer[] getPlayers();

        public interface IPlayer {
            String getName();

            String getImagePath();
        }
    }

    public interface OnFullScreenListener {
        public void onFullScreen(boolean full);
    }

    /**
     * Called when focus enters the controller, and when it leaves both the controller and all its
     * children.
     */
    public interface OnControllerFocusChangeListener {
        public void onFocusChange(BaseVideoController v, boolean hasFocus);
    }

    /**
     * use {@link OnVideoStateChanged} in future
     */
    @Deprecated
    public interface OnVideoEventListener {
        public void onCompletion();

        public void onError(int what, int extra);
    }

    /**
     * Video State Change Listener
     */
    public interface OnVideoStateChanged {
        /**
         * onVideoUpdated receives a percent clamped to 0..100, the position and the duration on
         * each progress tick for non-live video.
         */
        public void onVideoStateChanged(VIDEO_STATE state);

        public void onVideoUpdated(int progress, int position, int duration);
    }

    /**
     * 多码率的排序方式及手动选择方式
     */
    public enum VIDEO_MBR_SORT_MANUAL_TYPE {
        /**
         * 手动选择多码率的方式
         */
        MANUAL_BY_DIALOG, MANUAL_BY_POPUPWINDOWS, MANUAL_BY_CUSTOMA,
        /**
         * 通过码率降序排列
         */
        SORT_DES_TYPE,
        /**
         * 通过码率升序排列
         */
        SORT_ASC_TYPE,
        /**
         * 默认排序
         */
        SORT_DEFAULT_TYPE
    }

    /**
     * Pairs list order with selection UI: only SORT_DES_TYPE changes the order, and the MANUAL_BY_
     * values pick the click handler.
     */
    private class VideoMbrCtrl {

        public final VIDEO_MBR_SORT_MANUAL_TYPE mMbrSortType, mManualBandwidthType;

        public VideoMbrCtrl(VIDEO_MBR_SORT_MANUAL_TYPE mbrSortType, VIDEO_MBR_SORT_MANUAL_TYPE manualBandwidthType) {
            mMbrSortType = mbrSortType;
            mManualBandwidthType = manualBandwidthType;
        }
    }

    /**
     * Backs the popup list. It holds the selected bandwidth and applies a change through
     * changeVideoBandwidthByManual when a different row is clicked.
     */
    private class PopupWindowsAdapter extends BaseAdapter implements OnClickListener {

        private ArrayList<MbrStream> mInfo;
        private LayoutInflater mInflater;
        private int mBandwidth;

        public PopupWindowsAdapter(MbrInformation info, int bandWidth) {
            // A null stream info is rejected here instead of failing later in getView.
            if (info == null)
                throw new NullPointerException("MbrInformation can not be null.");
            mInflater = LayoutInflater.from(getContext());
            mBandwidth = bandWidth;
            // When auto is supported, a placeholder stream with bandwidth 0 is inserted at the
            // front of the adapter's own copy of the streams, so the caller's MbrInformation keeps
            // the list as it was parsed. Bandwidth 0 is the value getView shows as Auto.
            mInfo = new ArrayList<MbrStream>(info.mbrStreams);
            if (mVideoView.isSupportAutoMbr())
                mInfo.add(0, new MbrStream(null, 0));
        }

        @Override
        public int getCount() {
            return mInfo.size();
        }

        @Override
        public MbrStream getItem(int position) {
            return mInfo.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AdapterHolder holder = null;
            if (convertView == null) {
                holder = new AdapterHolder();
                convertView = mInflater.inflate(mControllerResources.layout.popupWindowsLayout, null);
                holder.bitrate = (TextView) convertView.findViewById(mControllerResources.id.popupWindowsBitrate);
                holder.box = (RadioButton) convertView.findViewById(mControllerResources.id.popupWindowsBitrateCheckBox);
                holder.separatorFocus = convertView.findViewById(mControllerResources.id.popupWindowsBitrateSeparator);
                convertView.setTag(holder);
            } else {
                holder = (AdapterHolder) convertView.getTag();
            }
            final Resources resources = getResources();
            final MbrStream stream = mInfo.get(position);
            // Recycled rows are first reset to unchecked, then the row whose bandwidth equals the
            // selection is highlighted. Bandwidth 0 or below shows Auto; 1500000 shows 1500/
            // followed by the suffix.
            holder.bandwidth = stream.bandwidth;
            holder.bitrate.setTextColor(resources.getColorStateList(mControllerResources.drawable.popupWindowsBitrateTextDrawable));
            holder.box.setChecked(false);
            holder.separatorFocus.setVisibility(View.GONE);
            if (stream.bandwidth <= 0)
                holder.bitrate.setText(resources.getString(mControllerResources.string.autoBitrate));
            else {
                holder.bitrate.setText(String.valueOf(stream.bandwidth / 1000)
                        + "/" + resources.getString(mControllerResources.string.bitrateSuffix));
            }
            // Default OnFocused
            if (mBandwidth == holder.bandwidth) {
                holder.bitrate.setTextColor(mControllerResources.color.popupWindowsBitrateTextFocus);
                holder.box.setChecked(true);
                holder.separatorFocus.setVisibility(View.VISIBLE);
            }
            // Each row sends its click to this adapter, which reads the row's bandwidth from its
            // tag holder.
            convertView.setOnClickListener(this);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            mPopupWindowHolder.dismissPopupWindow();
            final AdapterHolder holder = (AdapterHolder) v.getTag();
            // Picking the row that is already selected only closes the popup.
            if (mBandwidth != holder.bandwidth) {
                mBandwidth = holder.bandwidth;
                changeVideoBandwidthByManual(mBandwidth);
            }
        }

        /**
         * Per-row view cache stored in the row tag; bandwidth is the value a click on the row
         * applies.
         */
        private class AdapterHolder {
            public TextView bitrate;
            public RadioButton box;
            public View separatorFocus;
            public int bandwidth;
        }
    }

    /**
     * 视频状态
     */
    public enum VIDEO_STATE {
        STATE_OPEN_VIDEO,
        STATE_PREPARED,
        /**
         * 播放开始缓冲
         */
        STATE_BUFFERING_START,
        /**
         * 缓冲结束
         */
        STATE_BUFFERING_END,
        /**
         * 播放结束
         */
        STATE_COMPLETION,
        /**
         * 播发器错误
         */
        STATE_ERROR,
        /**
         * 播放器过早结束
         */
        STATE_COMPLETION_EARLY,
        /**
         * 开始拖动
         */
        STATE_SEEK,
        /**
         * 结束拖动
         */
        STATE_SEEK_COMPLETION,
        /**
         * 播放器释放资源状态
         */
        STATE_RELEASE,
        /**
         * 拖动条滑动位置改变开始
         */
        STATE_SEEKBAR_STARTTOUCH,
        /**
         * 拖动条滑动位置改变中
         */
        STATE_SEEKBAR_CHANGED,
        /**
         * 拖动条滑动位置改变结束
         */
        STATE_SEEKBAR_STOPTOUCH,
        /**
         * 全屏状态
         */
        STATE_FULLSCREEN,

        /**
         * 退出全屏状态
         */
        STATE_EXIT_FULLSCREEN,
        /**
         * 已观看25%
         */
        STATE_25_PERCENT,

        /**
         * 已观看50%
         */
        STATE_50_PERCENT,

        /**
         * 已观看75%
         */
        STATE_75_PERCENT,

    }

    /**
     * Sends one QoS report each time its message fires and reschedules itself using the tracker's
     * update interval; on prepared the first report is sent at once.
     */
    @SuppressLint("HandlerLeak")
    private class QosHandler extends Handler {

        private final int POST_MESSAGE = 1;

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == POST_MESSAGE) {
                // Player status is read on the handler's thread and copied into finals, so only
                // the network report runs on the worker thread.
                final MediaStatus status = mVideoView.getMediaStatus();
                final int bw = VideoHelpUtil.getBandwidth(getContext());
                // A saved bandwidth above 0 marks a manual choice. The bitrate is the stream
                // bitrate in thousands, or the saved value / 1000 when no status is available.
                final boolean manualBitrate = bw > 0;
                final int bitrateCopy = status != null ? status.streamBitrate / 1000 : bw / 1000;
                final int droppedFrameCopy = status != null ? status.droppedFrame : 0;
                final long downloadDataSizeCopy = status != null ? status.downloadDataSize : 0;
                final int positionCopy = mVideoView.getCurrentPosition();
                final boolean manualChangedCopy = mIsManualChangedBitrate;
                final QosTracker trackerCopy = mQosTracker;
                // The manual-change flag is cleared once it is read, so each manual switch is
                // reported only once.
                mIsManualChangedBitrate = false;
                final Thread t = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // mIsFullScreen is read when the worker runs, not copied with the other
                        // values.
                        trackerCopy.trackQosPostEvent(positionCopy, mIsFullScreen, bitrateCopy, droppedFrameCopy, (int) downloadDataSizeCopy, manualChangedCopy, manualBitrate);
                    }

                });

                t.start();
            }

            // Every message reschedules the next one; an interval of 0 or less only logs, and no
            // further report follows.
            startQosTrack(mQosTracker.getUpdateInterval());
        }

        public void startQosTrack() {
            // Clearing first keeps at most one report pending.
            removeMessages(POST_MESSAGE);
            final Message msg = obtainMessage();
            msg.what = POST_MESSAGE;
            sendMessage(msg);
        }

        public void startQosTrack(long delayMillis) {
            removeMessages(POST_MESSAGE);
            if (delayMillis > 0) {
                final Message msg = obtainMessage();
                msg.what = POST_MESSAGE;
                sendMessageDelayed(msg, delayMillis);
            } else {
                Log.w(TAG, "startQosTrack unsuccess , delay time is 0");
            }
        }

        public void stopQosTrack() {
            removeMessages(POST_MESSAGE);
        }
    }

    /**
     * Handles four message types. The progress and live loops reschedule themselves until
     * updateControlBar or updateControlBarForLive removes them.
     */
    @SuppressLint("HandlerLeak")
    private class ControllerHandler extends Handler {

        private final int MSG_FADE_OUT = 1;
        private final int MSG_UPDATE_LIVE = 2;
        private final int MSG_SHOW_PROGRESS = 3;
        private final int MSG_OPERATION_SEEK = 4;
        /**
         * Each rewind or forward tap moves the pending seek by 10000.
         */
        private final int DEFAULT_SEEKING_POSITION = 10 * 1000;
        private final long DEFAULT_UPDATE_DURATION = 500;
        /**
         * Accumulated seek distance: positive means back, negative means forward.
         */
        private int mSeekingPosition;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FADE_OUT:
                    hideControlBar();
                    break;
                case MSG_SHOW_PROGRESS:
                    if (mVideoView != null) {
                        if (!mDragging)
                            setProgress();
                        if (mBufferingMonitor != null)
                            mBufferingMonitor.checkBuffering(mVideoView);
                        // Progress repeats every 500 and polls buffering on each pass.
                        msg = obtainMessage(MSG_SHOW_PROGRESS);
                        sendMessageDelayed(msg, DEFAULT_UPDATE_DURATION);
                        break;
                    }
                    // without a video view this falls through to the live update
                case MSG_UPDATE_LIVE:
                    if (mBufferingMonitor != null)
                        mBufferingMonitor.checkBuffering(mVideoView);
                    msg = obtainMessage(MSG_UPDATE_LIVE);
                    // Live polling repeats every trackLiveVideo() = 1000.
                    sendMessageDelayed(msg, trackLiveVideo());
                    break;
                case MSG_OPERATION_SEEK:
                    if (mVideoView != null) {
                        // seeking only applies to data source type 1
                        if (mVideoView.getDataSourceType() == IMediaPlayerAdapter.DATA_SOURCE_TYPE_NORMAL) {
                            // Example: at position 65000, two rewind taps (20000) seek to 45000,
                            // one forward tap (-10000) seeks to 75000, and a rewind past the start
                            // seeks to 0.
                            final int position = mVideoView.getCurrentPosition();
                            if (position > mSeekingPosition)
                                mVideoView.seekTo(position - mSeekingPosition);
                            else
                                mVideoView.seekTo(0);
                        }
                        // The accumulated distance is reset whether or not the source type allowed
                        // the seek.
                        mSeekingPosition = 0;
                    }
                    break;
                default:
                    break;
            }
        }

        private void postHideControlBar(long delayMillis) {
            // Any pending hide is cancelled first; a delay of 0 or less schedules none, so the bar
            // stays up.
            final Message msg = obtainMessage(MSG_FADE_OUT);
            removeMessages(MSG_FADE_OUT);
            if (delayMillis > 0)
                sendMessageDelayed(msg, delayMillis);
        }

        private void updateControlBar(boolean enable) {
            // Removing first keeps a second progress loop from starting; updateControlBarForLive
            // does the same for the live loop.
            removeMessages(MSG_SHOW_PROGRESS);
            if (enable)
                sendEmptyMessage(MSG_SHOW_PROGRESS);
        }

        private void updateControlBarForLive(boolean enable) {
            removeMessages(MSG_UPDATE_LIVE);
            if (enable)
                sendEmptyMessage(MSG_UPDATE_LIVE);
        }

        private void postSeek(boolean forward) {
            if (forward)
                mSeekingPosition -= DEFAULT_SEEKING_POSITION;
            else
                mSeekingPosition += DEFAULT_SEEKING_POSITION;
            // Taps less than 300 apart restart the delay, so they add up into one seek.
            removeMessages(MSG_OPERATION_SEEK);
            sendEmptyMessageDelayed(MSG_OPERATION_SEEK, 300L);
        }

        private long trackLiveVideo() {
            return 1000;
        }
    }

    /**
     * Adapts IMark data for MarkableSeekBar, scaling mark times against the duration stored in
     * onPrepared.
     */
    private class VideoMarksAdapter implements MarkableSeekBar.IMarksAdapter {

        private static final int OFFSET = 15;
        private IMark[] mMarks;
        private SparseArray<Drawable> mDrawables;
        private boolean mEnabled;
        private int mDuration, mOffset;

        @Override
        public boolean isEnabled() {
            // Marks show only when both the public switch and the per-video flag are on.
            return mMarksEnabled && mEnabled;
        }

        @Override
        public int getCount() {
            return mMarks != null ? mMarks.length : 0;
        }

        @Override
        public Drawable getMark(int position) {
            final int type = mMarks[position].getType();
            Drawable d = null;
            // Drawables are cached per mark type; a type without a resource returns null and is
            // looked up again on the next call.
            if (mDrawables == null)
                mDrawables = new SparseArray<Drawable>();
            else
                d = mDrawables.get(type);
            if (d == null) {
                final int resid = getMarkResource(type);
                if (resid > 0) {
                    d = getResources().getDrawable(resid);
                    mDrawables.put(type, d);
                }
            }
            return d;
        }

        @Override
        public int getPosition(int index, int width) {
            int position = -1;
            if (mDuration > 0) {
                final float seconds = mMarks[index].getTime();
                // Example: time 30000, duration 120000 and width 800 give 200; a negative time or
                // an unset duration gives -1.
                position = seconds >= 0 ? (int) (seconds / mDuration * width) : -1;
            }
            return position;
        }

        @Override
        public int getOffset(int width) {
            // OFFSET is scaled by screen density and cached: a density of 2.0 gives 30. The width
            // argument is not used.
            if (mOffset <= 0)
                mOffset = (int) (OFFSET * getResources().getDisplayMetrics().density);
            return mOffset;
        }

        @Override
        public View getPopupContent(View anchor, int index, MarkableSeekBar.PopupLocation location) {
            return getMarkPopupContent(anchor, mMarks[index], location);
        }

    }

    public interface OnRequestRestartListener {

        /**
         * @return <code>true</code> if you block the controller to be restart.
         */
        public boolean onRequestRestart();

    }

}
