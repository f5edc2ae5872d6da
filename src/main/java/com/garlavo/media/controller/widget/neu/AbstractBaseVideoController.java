/*
 * Drives an Android video player's controller overlay: it binds to a VideoView, turns each player
 * callback (open, prepared, buffering, completion, error, release) into visibility and enabled
 * changes on its child views, and forwards each event as a VIDEO_STATE to an optional
 * OnVideoStateChanged listener. A ControllerHandler on the constructing thread's Looper runs three
 * timers: a 500 ms progress loop that moves the seek bar and time labels, the 5 second auto-hide
 * of the control bar, and a debounced 10 second forward or rewind. Bitrate choice comes from
 * MbrInformation and is offered in a PopupWindow list or an AlertDialog; a pick reaches the player
 * through switchTo. The subclass must supply ControllerResources, which the constructor reads, and
 * the child views are found only in onFinishInflate, so most methods assume inflation has finished
 * and a video view is bound. State shared across these paths includes mVideoView, mIsLiveStream,
 * mDragging, mIsShowingControlBar and mCurrentPosition.
 */
package com.garlavo.media.controller.widget.neu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garlavo.android.common.widget.MarkableSeekBar;
import com.garlavo.media.controller.anim.ControllerAnimation;
import com.garlavo.media.controller.bean.BaseVideoInformation;
import com.garlavo.media.controller.bean.BaseVideoRequest;
import com.garlavo.media.controller.util.VideoHelpUtil;
import com.garlavo.media.controller.widget.BufferingMonitor;
import com.garlavo.media.controller.widget.ILoadingVideo;
import com.garlavo.media.controller.widget.res.ControllerResources;
import com.garlavo.media.core.adapter.IMediaPlayerAdapter;
import com.garlavo.media.core.bean.MediaInformation;
import com.garlavo.media.core.bean.m3u8.MbrInformation;
import com.garlavo.media.core.bean.m3u8.MbrStream;
import com.garlavo.media.core.util.MediaUtil;
import com.garlavo.media.core.widget.VideoView;
import com.garlavo.media.core.widget.controller.AbstractVideoControllerView;

import java.util.ArrayList;
import java.util.Collections;

import garlavo.playcontrol.CCRenderView;

/**
 * Subclasses supply only the resource ids through getControllerResources and may override the mark
 * and configuration hooks. The class implements the animation, click, seek bar, check, focus and
 * buffering listener interfaces itself so that it can register itself on its own children and
 * animations.
 */
public abstract class AbstractBaseVideoController extends AbstractVideoControllerView implements
        Animation.AnimationListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener,
        BufferingMonitor.BufferingState {

    private static final String TAG = "AbstractBaseVideoController";

    /**
     * Channel passed to selectClosedCaption when the caption check box is checked, and also when
     * onInfo reports captions while the box is already checked.
     */
    private static final int CHANNEL_VIDEO_CAPTION_DEFAULT = 1;
    /**
     * Channel passed when the caption box is unchecked; selectClosedCaption also clears the
     * rendered caption text for this channel.
     */
    private static final int CHANNEL_VIDEO_CAPTION_NONE = 0;
    /**
     * Resolution of the seek bar, set as its max in setChildrenListener. Positions map as progress
     * * duration / 2000, so progress 500 on a 600000 ms video seeks to 150000 ms.
     */
    private static final int SEEK_BAR_MAX = 2000;

    /**
     * Auto-hide delay in milliseconds. Callers pass 0 to showControlBar to keep the bar up with no
     * timer, because postHideControlBar schedules a hide only for a positive delay.
     */
    public static final long DELAY_HIDE_CONTROL_BAR = 5 * 1000;

    /**
     * Consulted when the to-live button is clicked; returning true means the listener has handled
     * the restart, while false lets the controller reopen the current media itself.
     */
    public static interface OnRequestRestartListener {
        public boolean onRequestRestart();
    }

    /**
     * Event kinds passed to OnVideoStateChanged. Extras depend on the event: VIDEO_ERROR carries
     * position, what and extra; VIDEO_COMPLETION and VIDEO_RELEASE carry the last position;
     * VIDEO_INFO carries type and extra; VIDEO_BITRATE_MANUAL carries the chosen bandwidth.
     */
    public static enum VIDEO_STATE {
        VIDEO_OPEN, VIDEO_PREPARED, VIDEO_BUFFERING_START, VIDEO_BUFFERING_END, VIDEO_COMPLETION, VIDEO_ERROR, VIDEO_RELEASE, VIDEO_BITRATE_MANUAL, VIDEO_INFO, VIDEO_STREAMINFO_LOADED, VIDEO_SEEK, VIDEO_SEEK_COMPLETION, VIDEO_CLOSED_CAPTION, SEEKBAR_TOUCH_START, SEEKBAR_CHANGING, SEEKBAR_TOUCH_END, PLAYER_FULLSCREEN, PLAYER_FULLSCREEN_OFF, UNKNOWN, STATE
    }

    /**
     * onVideoUpdated is called from the progress loop about every 500 ms, but only while the
     * duration is positive and the user is not dragging the seek bar.
     */
    public static interface OnVideoStateChanged {
        public void onVideoStateChanged(VIDEO_STATE state, int... extras);

        public void onVideoUpdated(int percent, int currentPosition, int duration);
    }

    /**
     * isIn is true when the controller gains focus, and false only once neither the controller nor
     * any descendant holds focus.
     */
    public static interface OnControllerFocusChangeListener {
        public void onFocusChange(AbstractBaseVideoController controller, boolean isIn);
    }

    /**
     * Mutable options read at the moment they are used. A setControllerConfig call made after
     * inflation does not affect the buffering monitor or the loading view, because both read
     * isLogger in onFinishInflate.
     */
    public static class ControllerConfig {
        /**
         * Only SORT_DES_TYPE changes anything: it reverses the stream list in
         * onMbrInformationLoaded. Any other value leaves the parsed order.
         */
        public VIDEO_MANUAL BITRATE_SORT_TYPE = VIDEO_MANUAL.SORT_ASC_TYPE;
        /**
         * MANUAL_BY_POPUPWINDOWS selects the popup list; any other value selects the AlertDialog
         * in initializeMbrInfo.
         */
        public VIDEO_MANUAL BITRATE_POPUP_TYPE = VIDEO_MANUAL.MANUAL_BY_POPUPWINDOWS;
        public boolean isLogger = false;
        /**
         * When true, live streams keep the seek bar, the time preview and the forward and rewind
         * buttons enabled.
         */
        public boolean isSupportLiveSeek = false;

        public static enum VIDEO_MANUAL {
            MANUAL_BY_DIALOG, MANUAL_BY_POPUPWINDOWS, MANUAL_BY_CUSTOMA, SORT_DES_TYPE, SORT_ASC_TYPE, SORT_DEFAULT_TYPE
        }

        /**
         * Setters return this so that several options can be chained on a new config.
         */
        public ControllerConfig setIsLogger(boolean isLogger) {
            this.isLogger = isLogger;
            return this;
        }

        public ControllerConfig setIsSupportLiveSeek(boolean isSupportLiveSeek) {
            this.isSupportLiveSeek = isSupportLiveSeek;
            return this;
        }
    }

    /**
     * Created in the view constructor without a Looper argument, so it runs on the thread that
     * constructs the controller. Every message handler touches views, so that thread must be the
     * UI thread.
     */
    private class ControllerHandler extends Handler {
        /**
         * Message codes; each public helper below removes pending messages of its own code before
         * posting, so at most one of each is queued.
         */
        private final int MSG_FADE_OUT = 1;
        private final int MSG_UPDATE = 2;
        private final int MSG_OPERATION_SEEK = 4;
        /**
         * Period of the progress loop in milliseconds.
         */
        private static final long DEFAULT_UPDATE_DURATION = 500;
        /**
         * Step of one forward or rewind press, in milliseconds.
         */
        private static final int DEFAULT_SEEKING_POSITION = 10 * 1000;
        /**
         * Signed seek offset, set by postSeek and read when the delayed seek message fires, so the
         * last press before firing decides the direction.
         */
        private int mSeekingPosition;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FADE_OUT:
                    hideControlBar();
                    break;

                // The loop reposts itself every 500 ms and stops only when no video view is bound
                // or when updateControlBar(false) removes the pending message.
                case MSG_UPDATE:
                    if (mVideoView != null) {
                        // While the user drags, setProgress would skip its work anyway; reading
                        // the player position directly keeps mCurrentPosition current without
                        // moving the thumb under the finger.
                        if (!mDragging) {
                            mCurrentPosition = setProgress();
                        } else {
                            mCurrentPosition = mVideoView.getCurrentPosition();
                        }

                        // Live streams skip buffering checks; for others the monitor is given the
                        // position on each tick.
                        if (mBufferingMonitor != null && !mIsLiveStream) {
                            mBufferingMonitor.checkBuffering(mCurrentPosition);
                        }

                        sendMessageDelayed(obtainMessage(MSG_UPDATE), DEFAULT_UPDATE_DURATION);
                    }
                    break;

                // The target is the current position plus the signed offset. Example: at 5000 ms a
                // rewind gives -5000, which is not positive, so it clamps to 0; at 0 a forward
                // gives 10000 and seeks there.
                case MSG_OPERATION_SEEK:
                    // Do fast forward or rewind
                    if (mVideoView != null) {
                        int position = mVideoView.getCurrentPosition() + mSeekingPosition;
                        if (position > 0) {
                            mVideoView.seekTo(position);
                        } else if (mSeekingPosition <= 0) {
                            mVideoView.seekTo(0);
                        }
                    }
                    break;

                default:
                    break;
            }
        }

        /**
         * Always cancels any pending hide, then schedules a new one only for a positive delay, so
         * a delay of 0 pins the bar until the next call.
         */
        private void postHideControlBar(long delay) {
            Message msg = obtainMessage(MSG_FADE_OUT);

            removeMessages(MSG_FADE_OUT);
            if (delay > 0) {
                sendMessageDelayed(msg, delay);
            }
        }

        /**
         * Removing first keeps a single update loop; passing true starts it right away instead of
         * waiting one period.
         */
        private void updateControlBar(boolean isOpen) {
            removeMessages(MSG_UPDATE);

            if (isOpen) {
                sendEmptyMessage(MSG_UPDATE);
            }
        }

        /**
         * Forward or rewind, this method will delay 300ms
         * 
         * @param isForward
         */
        private void postSeek(boolean isForward) {
            // Presses within 300 ms collapse into a single seek because the pending message is
            // removed and reposted, and each press overwrites the direction.
            if (isForward) {
                mSeekingPosition = DEFAULT_SEEKING_POSITION;
            } else {
                mSeekingPosition = -DEFAULT_SEEKING_POSITION;
            }

            removeMessages(MSG_OPERATION_SEEK);
            sendEmptyMessageDelayed(MSG_OPERATION_SEEK, 300);
        }
    }

    /**
     * Owns the bitrate popup: a ListView of streams whose background drawable depends on which
     * side of the anchor view the popup opens.
     */
    private class PopupWindowsHolder {

        /**
         * Selectors for resetBackgroundIfNeeded; each maps to one of the three popup background
         * drawables.
         */
        private static final int TYPE_LEFT = 3;
        private static final int TYPE_RIGHT = 2;
        private static final int TYPE_MIDDLE = 1;

        /**
         * Drawable id now set on the popup, kept so that the background is only reloaded when the
         * chosen id changes.
         */
        private int mBackgroundResource;
        private PopupWindow mPopupWindow;
        private PopupWindowsAdapter mAdapter;

        /**
         * Builds the popup and adapter eagerly; the adapter queries mVideoView, so a video view
         * must already be bound.
         */
        public PopupWindowsHolder(MbrInformation mbrInfor, int currentBandwidth) {
            initPopupWindows(mbrInfor, currentBandwidth);
        }

        /**
         * The control bar is pinned while the popup is open, and the dismiss listener restarts the
         * 5 second timer. If the anchor's x is at least the popup width, the popup's right edge
         * lines up with the anchor's right edge: anchor x 900, width 100, popup width 300 gives x
         * = 900 - 300 + 100 = 700. Otherwise the popup opens left-aligned at the anchor. In both
         * cases the popup sits above the anchor, shifted by the resource offsets.
         */
        public void togglePopupWindow(View view) {
            if (mPopupWindow.isShowing()) {
                dismissPopupWindow();
            } else {
                showControlBar(0);

                int[] position = new int[2];
                view.getLocationInWindow(position);

                int xOffset = getOffsetX();
                int yOffset = getOffsetY();
                if (position[0] >= mPopupWindow.getWidth()) {
                    resetBackgroundIfNeeded(TYPE_RIGHT);
                    mPopupWindow.showAtLocation(view, Gravity.LEFT | Gravity.TOP, position[0]
                            - mPopupWindow.getWidth() + view.getWidth() + xOffset, position[1]
                            - mPopupWindow.getHeight() + yOffset);
                } else {
                    resetBackgroundIfNeeded(TYPE_LEFT);
                    mPopupWindow.showAtLocation(view, Gravity.LEFT | Gravity.TOP, position[0] + xOffset,
                            position[1] - mPopupWindow.getHeight() + yOffset);
                }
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

        /**
         * The left and right variants are applied only when their resource id is positive;
         * otherwise the current background stays.
         */
        private void resetBackgroundIfNeeded(int type) {
            switch (type) {
                case TYPE_LEFT:
                    if (mBackgroundResource != mControllerResources.drawable.popupWindowsBackground_left
                            && mControllerResources.drawable.popupWindowsBackground_left > 0) {
                        mBackgroundResource = mControllerResources.drawable.popupWindowsBackground_left;
                        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(mBackgroundResource));
                    }
                    break;

                case TYPE_RIGHT:
                    if (mBackgroundResource != mControllerResources.drawable.popupWindowsBackground_right
                            && mControllerResources.drawable.popupWindowsBackground_right > 0) {
                        mBackgroundResource = mControllerResources.drawable.popupWindowsBackground_right;
                        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(mBackgroundResource));
                    }
                    break;

                case TYPE_MIDDLE:
                    if (mBackgroundResource != mControllerResources.drawable.popupWindowsBackground) {
                        mBackgroundResource = mControllerResources.drawable.popupWindowsBackground;
                        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(mBackgroundResource));
                    }
                    break;

                default:
                    break;
            }
        }

        // ============private methods==================
        private void initPopupWindows(MbrInformation mbrInfor, int defaultBandwidth) {
            // Width and height come from dimension resources. setFocusable(true) lets the popup
            // take key events while it is open.
            Resources resources = getResources();

            mPopupWindow = new PopupWindow(getContext());

            ListView listView = new ListView(getContext());

            mAdapter = new PopupWindowsAdapter(mbrInfor, defaultBandwidth);
            listView.setAdapter(mAdapter);
            listView.setCacheColorHint(Color.TRANSPARENT);
            listView.setDividerHeight(0);

            mPopupWindow.setWidth(resources.getDimensionPixelSize(mControllerResources.resource.popupWindowsWidth));
            mPopupWindow.setHeight(resources.getDimensionPixelSize(mControllerResources.resource.popupWindowsHeight));
            mPopupWindow.setFocusable(true);

            mBackgroundResource = mControllerResources.drawable.popupWindowsBackground;
            mPopupWindow.setBackgroundDrawable(resources.getDrawable(mBackgroundResource));
            mPopupWindow.setContentView(listView);
            // Every dismissal, whether from a row click or from outside the popup, restarts the
            // auto-hide timer.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    showControlBar(DELAY_HIDE_CONTROL_BAR);
                }
            });
        }

        /**
         * A non-positive resource id means no offset; otherwise the id is resolved as a pixel
         * dimension.
         */
        private int getOffsetX() {
            return mControllerResources.resource.popupWindowsOffsetX > 0 ? getResources().getDimensionPixelSize(
                    mControllerResources.resource.popupWindowsOffsetX) : 0;
        }

        private int getOffsetY() {
            return mControllerResources.resource.popupWindowsOffsetY > 0 ? getResources().getDimensionPixelSize(
                    mControllerResources.resource.popupWindowsOffsetY) : 0;
        }

        /**
         * Lists the streams and marks the row whose bandwidth equals mCurrentBandwidth; bandwidth
         * 0 stands for automatic selection.
         */
        private class PopupWindowsAdapter extends BaseAdapter implements View.OnClickListener {
            private final Resources mResources;
            private final LayoutInflater mInflater;
            private final ArrayList<MbrStream> mMbrStreamInfo;
            private int mCurrentBandwidth;

            private final int DEFAULT_BANDWIDTH = 0;

            public PopupWindowsAdapter(MbrInformation mbrInfor, int defaultBandwidth) {
                // Fails fast, because the stream list below is copied from this argument.
                if (mbrInfor == null) {
                    throw new NullPointerException("MbrInformation can not be null.");
                }

                mResources = getResources();
                mInflater = LayoutInflater.from(getContext());

                mCurrentBandwidth = defaultBandwidth;
                // Inserts a bandwidth-0 entry, meaning automatic bitrate, at the front of the
                // adapter's own copy of the streams, so the caller's MbrInformation keeps the
                // list as it was parsed.
                mMbrStreamInfo = new ArrayList<MbrStream>(mbrInfor.mbrStreams);
                if (mVideoView.isSupportAutoMbr()) {
                    mMbrStreamInfo.add(0, new MbrStream(null, DEFAULT_BANDWIDTH));
                }
            }

            @Override
            public int getCount() {
                return mMbrStreamInfo.size();
            }

            @Override
            public MbrStream getItem(int position) {
                return mMbrStreamInfo.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Views are recycled, so each row is reset to the unfocused look before the
                // focused look is applied; otherwise a reused row could keep an old check mark.
                AdapterHolder holder;

                if (convertView == null) {
                    convertView = mInflater.inflate(mControllerResources.layout.popupWindowsLayout, parent, false);
                    holder = new AdapterHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (AdapterHolder) convertView.getTag();
                }

                int itemBandwidth = mMbrStreamInfo.get(position).bandwidth;

                holder.setChildToNotFocusState();
                holder.setBitrate(itemBandwidth);

                if (mCurrentBandwidth == itemBandwidth) {
                    holder.setChildToFocusState();
                }

                // Each row uses the adapter as its click listener, and the holder stored in the
                // tag carries that row's bandwidth.
                convertView.setOnClickListener(this);

                return convertView;
            }

            @Override
            public void onClick(View view) {
                // The popup closes on every click; choosing the row already selected changes
                // nothing else.
                mPopupWindowHolder.dismissPopupWindow();
                AdapterHolder holder = (AdapterHolder) view.getTag();

                // A new choice is switched on the player first and then written to the bitrate
                // label.
                if (mCurrentBandwidth != holder.bandwidth) {
                    mCurrentBandwidth = holder.bandwidth;
                    switchTo(mCurrentBandwidth);
                    setBitrateTxt(mCurrentBandwidth);
                }
            }

            /**
             * Caches a row's child views and remembers the bandwidth last bound, for onClick to
             * read back.
             */
            private class AdapterHolder {
                public final TextView bitrate;
                public final View separatorFocus;
                public final RadioButton box;
                public int bandwidth;

                public AdapterHolder(View convertView) {
                    bitrate = (TextView) convertView.findViewById(mControllerResources.id.popupWindowsBitrate);
                    box = (RadioButton) convertView.findViewById(mControllerResources.id.popupWindowsBitrateCheckBox);
                    separatorFocus = convertView.findViewById(mControllerResources.id.popupWindowsBitrateSeparator);
                }

                public void setChildToNotFocusState() {
                    bitrate.setTextColor(mResources
                            .getColorStateList(mControllerResources.drawable.popupWindowsBitrateTextDrawable));
                    box.setChecked(false);
                    separatorFocus.setVisibility(View.GONE);
                }

                public void setChildToFocusState() {
                    bitrate.setTextColor(mControllerResources.color.popupWindowsBitrateTextFocus);
                    box.setChecked(true);
                    separatorFocus.setVisibility(View.VISIBLE);
                }

                /**
                 * A bandwidth of zero or less shows the automatic label; otherwise it is divided
                 * by 1000, so 1500000 shows "1500/" followed by the suffix string.
                 */
                public void setBitrate(int bitrate) {
                    bandwidth = bitrate;
                    String bitrateValue;
                    if (bitrate <= 0) {
                        bitrateValue = mResources.getString(mControllerResources.string.autoBitrate);
                    } else {
                        bitrateValue = String.valueOf(bitrate / 1000) + "/"
                                + mResources.getString(mControllerResources.string.bitrateSuffix);
                    }
                    this.bitrate.setText(bitrateValue);
                }
            }
        }

    }

    /**
     * A point of interest on the seek bar. getTime uses the same unit as the player duration so
     * that it can be scaled to a pixel position, and getType picks the drawable through
     * getMarkResource.
     */
    public interface IMark {
        public String getDescription();

        public IPlayer[] getPlayers();

        public int getTime();

        public int getType();

        public interface IPlayer {
            public String getImagePath();

            public String getName();
        }
    }

    /**
     * Supplies marks to MarkableSeekBar. Marks show only when the public switch mMarksEnabled and
     * the per-video mEnabled are both true; mEnabled is set only after a non-live video is
     * prepared.
     */
    private class VideoMarksAdapter implements MarkableSeekBar.IMarksAdapter {

        private static final int OFFSET = 15;

        private int mOffset;
        private boolean mEnabled;
        private IMark[] mMarks;
        private int mDuration;
        /**
         * Cache of drawables keyed by mark type, created on first use.
         */
        private SparseArray<Drawable> mDrawables;

        @Override
        public boolean isEnabled() {
            return mMarksEnabled && mEnabled;
        }

        @Override
        public int getCount() {
            return mMarks != null ? mMarks.length : 0;
        }

        /**
         * Each type's drawable is loaded once and then served from the cache. A resource id of
         * zero or less yields null and is not cached, so that type is looked up again next time.
         */
        @Override
        public Drawable getMark(int position) {
            int type = mMarks[position].getType();

            Drawable drawable = null;
            if (mDrawables == null) {
                mDrawables = new SparseArray<Drawable>();
            } else {
                drawable = mDrawables.get(type);
            }

            if (drawable == null) {
                int resource = getMarkResource(type);

                if (resource > 0) {
                    drawable = getResources().getDrawable(resource);
                    mDrawables.put(type, drawable);
                }
            }

            return drawable;
        }

        /**
         * Returns -1 when the duration is unknown or the time is negative. Float division keeps
         * the fraction: time 15000 of duration 60000 on a 400 px bar gives 100.
         */
        @Override
        public int getPosition(int position, int width) {
            int result = -1;
            if (mDuration > 0) {
                float time = mMarks[position].getTime();

                if (time >= 0) {
                    result = (int) (time / mDuration * width);
                }
            }
            return result;
        }

        /**
         * 15 dp converted to pixels once and cached; at density 2 this is 30 px.
         */
        @Override
        public int getOffset(int width) {
            if (mOffset <= 0) {
                mOffset = (int) (OFFSET * getResources().getDisplayMetrics().density);
            }
            return mOffset;
        }

        /**
         * Delegates to the subclass hook, whose default returns null.
         */
        @Override
        public View getPopupContent(View tip, int position, MarkableSeekBar.PopupLocation location) {
            return getMarkPopupContent(tip, mMarks[position], location);
        }
    }

    /**
     * Strings and animations loaded once at construction. The four animations are later given this
     * controller as their listener in setChildrenListener.
     */
    @SuppressWarnings("deprecation")
    private final class Resource {
        private final String mNoneTime;
        private final String mLiveTime;
        private final String mAutoBitrate;
        private final String mVideoLoading;
        private final String mVideoQuality;
        private final String mBitrateSuffix;
        private final ControllerAnimation mAnimation;

        public Resource(Context context, ControllerResources resources) {
            mNoneTime = ControllerResources.getString(context, resources.string.noneTime);
            mLiveTime = ControllerResources.getString(context, resources.string.liveTime);
            mAutoBitrate = ControllerResources.getString(context, resources.string.autoBitrate);
            mVideoLoading = ControllerResources.getString(context, resources.string.videoLoading);
            mVideoQuality = ControllerResources.getString(context, resources.string.videoQuality);
            mBitrateSuffix = ControllerResources.getString(context, resources.string.bitrateSuffix);
            mAnimation = new ControllerAnimation();
            mAnimation.setShowAnimation(context, resources.anim.showAnim);
            mAnimation.setShowFromTopAnimation(context, resources.anim.topShowAnim);
            mAnimation.setHideAnimation(context, resources.anim.hideAnim);
            mAnimation.setHideFromTopAnimation(context, resources.anim.topHideAnim);
        }
    }

    /**
     * Click handler for the bitrate view. Popup mode refreshes the adapter so the check mark
     * follows mCurrentBandwidth, then toggles the popup. Dialog mode builds the dialog on first
     * use and reuses it until initializeMbrInfo clears mMbrDialog for a new stream list.
     */
    private class BitrateListener implements View.OnClickListener {
        public static final int TYPE_POPUP_WINDOW = 1;
        public static final int TYPE_DIALOG = 2;

        private int mType;
        private MbrInformation mMbrInfor;
        private int mIndex;
        private boolean mIsSupportAutoBT;

        public BitrateListener(int type) {
            mType = type;
        }

        public BitrateListener(int type, MbrInformation mbrInfor, int currentIndex, boolean isSupportAutoBT) {
            mType = type;
            mIndex = currentIndex;
            mIsSupportAutoBT = isSupportAutoBT;

            mMbrInfor = mbrInfor;
        }

        @Override
        public void onClick(final View view) {
            switch (mType) {
                case TYPE_POPUP_WINDOW:
                    mPopupWindowHolder.getAdapter().notifyDataSetChanged();
                    mPopupWindowHolder.togglePopupWindow(view);
                    break;
                case TYPE_DIALOG:
                    if (mMbrDialog == null) {
                        mMbrDialog = createMbrDialog(mMbrInfor, mIndex, mIsSupportAutoBT);
                    }

                    if (mMbrDialog != null && !mMbrDialog.isShowing()) {
                        mMbrDialog.show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private final ControllerResources mControllerResources;
    private final Resource mVideoResource;
    private final ControllerHandler mControllerHandler;
    private final VideoMarksAdapter mVideoMarksAdapter;

    /**
     * Logical visibility of the bar. It is set when an animation starts, so a second show or hide
     * during the animation is ignored.
     */
    private boolean mIsShowingControlBar;
    /**
     * Computed in onCompletePrepared from the player's data source type. It changes the time
     * labels, seek availability, marks and buffering checks.
     */
    private boolean mIsLiveStream;
    private boolean mIsFullScreen;
    private boolean mMarksEnabled;
    private boolean mTopBarTabsEnabled;
    /**
     * True between the start and stop of a seek bar touch; the progress loop and setProgress leave
     * the thumb alone meanwhile.
     */
    private boolean mDragging;
    /**
     * Makes the full-screen flag come from the video request only on the first open.
     */
    private boolean mIsFirstInitialed;

    private View mOverlay;
    private TextView mError;
    private Button mExtraBtn;
    private TextView mExtraMessage;
    private View mLoadingVideo;
    private View mControlBar;
    private View mTopContent;
    private View mTopBarTabs;
    private RadioButton mTopBarBigPlayTab;
    private RadioButton mTopBarTimeLineTab;
    private TextView mCurrentTime;
    private TextView mDurationTime;
    private MarkableSeekBar mSeekBar;
    private ImageView mPauseResumeBtn;
    private CheckBox mClosedCaption;
    private View mRewindBtn;
    private View mForwardBtn;
    private View mToLiveBtn;
    private ImageView mFullScreenBtn;
    private View mCenterView;
    private View mBuffering;
    private View mBitrate;

    private CheckBox mDebugBox;

    private VideoView mVideoView;

    /**
     * Last position seen by the progress loop; reported as an extra on completion, error and
     * release.
     */
    private int mCurrentPosition;

    private BufferingMonitor mBufferingMonitor;

    private OnVideoStateChanged mOnVideoStateChangedListener;
    private OnControllerFocusChangeListener mOnControllerFocusChangeListener;

    private OnRequestRestartListener mRequestRestartListener;

    private CCRenderView mCCRenderView;

    private BitrateListener mBitrateListener;

    private ControllerConfig mControllerConfig;

    private PopupWindowsHolder mPopupWindowHolder;
    private AlertDialog mMbrDialog;

    /**
     * Set around the focus request in onAnimationEnd so that onFocusChange does not show the bar
     * again while it is being hidden.
     */
    private boolean mBlockFocusListener;

    /**
     * getControllerResources runs during construction, before the subclass's own field
     * initializers, so an implementation must not depend on its instance fields.
     */
    public AbstractBaseVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mControllerResources = getControllerResources();

        mVideoResource = new Resource(context, mControllerResources);
        mControllerHandler = new ControllerHandler();
        mVideoMarksAdapter = new VideoMarksAdapter();
        mControllerConfig = new ControllerConfig();

        mIsFirstInitialed = true;
        mMarksEnabled = true;
        mTopBarTabsEnabled = false;
        mBlockFocusListener = false;

        // The controller takes focus before its children; onFocusChange then passes it on to the
        // pause/resume button.
        this.setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Child views must be found before the setters below, since each of them works on those
        // views.
        initializeChildViews();

        updatePauseResume();
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOverlayVisible(true);
        setBufferProgressVisible(false);
        setToLiveVisible(false);
        setToLiveEnabled(false);
        setTimeViewEnabled(false);
        setFRSeekEnabled(false);
        setFullScreen(false);
        // Creates the buffering monitor using the logging flag of the config in place at this
        // moment.
        setTrackingBuffer(true);

        this.setOnFocusChangeListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A disabled controller handles keys the default way. Otherwise only volume keys and
        // unmatched keys reach the children; the rest are consumed.
        boolean result = true;
        if (!isEnabled()) {
            result = super.dispatchKeyEvent(event);
        } else {
            final int keyCode = event.getKeyCode();

            // Only the first down event toggles playback, so holding the key does not flip it
            // repeatedly; up events and repeats of these keys fall through to the last branch.
            if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN
                    && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE)) {
                performPauseResume();
                showControlBar(DELAY_HIDE_CONTROL_BAR);
                mPauseResumeBtn.requestFocus();
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
                if (mVideoView != null && mVideoView.isPlaying()) {
                    mVideoView.pause();
                }
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                result = super.dispatchKeyEvent(event);
            } else {
                showControlBar(DELAY_HIDE_CONTROL_BAR);
                View focus = this.findFocus();

                // Move focus to the pause/resume button if no child has it
                if (focus == null || focus == this) {
                    mPauseResumeBtn.requestFocus();
                }

                // Right on the full-screen button and every Down key are consumed, so focus does
                // not move from the controller by these keys.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && mFullScreenBtn.isFocused()) {
                    result = true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    result = true;
                } else {
                    result = super.dispatchKeyEvent(event);
                }
            }
        }

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch flips the bar, then the default handling runs.
        toggleControlBarVisibility();
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        toggleControlBarVisibility();
        return super.onTrackballEvent(ev);
    }

    @Override
    public void onBindVideoView(VideoView videoView) {
        mVideoView = videoView;
        // Unbinding stops the progress loop; the loop would also stop by itself on its next tick.
        if (videoView == null) {
            mControllerHandler.updateControlBar(false);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The show animation makes the bar visible as it starts so that it can animate in. The
        // hide animation only clears the flag here, and visibility changes at its end.
        if (animation == mVideoResource.mAnimation.mShowAnimation) {
            mIsShowingControlBar = true;
            setControlBarVisible(true);
        } else if (animation == mVideoResource.mAnimation.mHideAnimation) {
            mIsShowingControlBar = false;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == mVideoResource.mAnimation.mHideAnimation && mControlBar != null) {
            // Hide Control Bar will cause its child views and itself lose the
            // focus.
            // Therefore we need a mechanism to request focus to avoid case of
            // the whole player view has no focus
            if (findFocus() != null) {
                // Without the block, onFocusChange would show the bar again and move focus to the
                // pause button, undoing the hide.
                mBlockFocusListener = true;
                requestFocus();
                mBlockFocusListener = false;
            }
            setControlBarVisible(false);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        // The center resume view and the pause button share one action.
        if (id == mControllerResources.id.pauseResume || id == mControllerResources.id.centerResume) {
            performPauseResume();
        } else if (id == mControllerResources.id.toLive) {
            if (mVideoView != null) {
                // A listener returning true has handled the restart itself. Otherwise, or with no
                // listener, the same media information is opened again, with the button disabled
                // until the next pause.
                if (!onRequestRestart()) {
                    setToLiveEnabled(false);
                    mVideoView.openVideo(mVideoView.getMediaInformation());
                }
            }
        } else if (id == mControllerResources.id.fullScreen) {
            setFullScreen(!mIsFullScreen);
        } else if (id == mControllerResources.id.rewind) {
            mControllerHandler.postSeek(false);
        } else if (id == mControllerResources.id.forward) {
            mControllerHandler.postSeek(true);
        }

        // Every click handled here, including clicks on the bar itself, restarts the 5 second hide
        // timer.
        mControllerHandler.postHideControlBar(DELAY_HIDE_CONTROL_BAR);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The bar is pinned and the loop is stopped so that neither hides the bar nor moves the
        // thumb while the user drags.
        mDragging = true;
        showControlBar(0);
        mControllerHandler.updateControlBar(false);
        onVideoStateChanged(VIDEO_STATE.SEEKBAR_TOUCH_START);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mDragging = false;
        // The loop restarts before the seek. The target uses double math: progress 1000 of max
        // 2000 on a 90000 ms video seeks to 45000 ms.
        updatePauseResume();
        showControlBar(DELAY_HIDE_CONTROL_BAR);
        mControllerHandler.updateControlBar(true);

        if (mVideoView != null) {
            final double duration = mVideoView.getDuration();
            final int currProgressPosition = (int) (seekBar.getProgress() * duration / seekBar.getMax());
            mVideoView.seekTo(currProgressPosition);
        }

        onVideoStateChanged(VIDEO_STATE.SEEKBAR_TOUCH_END);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user moves update the time preview. Live streams without live seek skip the preview
        // but still report SEEKBAR_CHANGING.
        if (fromUser) {
            if (mVideoView != null && (!mIsLiveStream || mControllerConfig.isSupportLiveSeek)) {
                final int duration = mVideoView.getDuration();
                final int currProgressPosition = (int) (duration * (double) progress / seekBar.getMax());
                updateCurrentPosition(currProgressPosition, duration);
            }
            onVideoStateChanged(VIDEO_STATE.SEEKBAR_CHANGING);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Nothing is reported while the controller is disabled.
        if (isEnabled()) {
            if (hasFocus) {
                // When the controller itself gains focus outside the blocked window, the bar shows
                // and focus moves on to the pause/resume button.
                if (!mBlockFocusListener && v == this) {
                    showControlBar(DELAY_HIDE_CONTROL_BAR);
                    mPauseResumeBtn.requestFocus();
                }

                if (mOnControllerFocusChangeListener != null) {
                    mOnControllerFocusChangeListener.onFocusChange(this, true);
                }
            } else {
                // Double confirm that it does not have focus(ex: does propagate
                // the focus in touch mode)
                if (!isFocused() && findFocus() == null && mOnControllerFocusChangeListener != null) {
                    mOnControllerFocusChangeListener.onFocusChange(this, false);
                }
            }
        }
    }

    @Override
    public void onOpenVideo() {
        // Enables the controller and returns the UI to its loading state: overlay shown, time
        // views and forward or rewind off, to-live disabled.
        setEnabled(true);
        updatePauseResume();
        setOverlayVisible(true);
        setBufferProgressVisible(false);
        setToLiveVisible(mIsLiveStream);
        setToLiveEnabled(false);
        setFRSeekEnabled(false);
        setTimeViewEnabled(false);
        toggleLoading(true);

        if (mIsFirstInitialed) {
            resetWindowModeFromRequest();
            mIsFirstInitialed = false;
        }

        onVideoStateChanged(VIDEO_STATE.VIDEO_OPEN);
    }

    @Override
    public void onMbrInformationLoaded(MbrInformation mbrInformation, int currentIndex) {
        // A missing stream list or bitrate view hides the bitrate view and reports
        // VIDEO_STREAMINFO_LOADED with GONE.
        if (mbrInformation != null && mBitrate != null) {
            int currentBandwidth = 0;

            // The chosen bandwidth is captured before the optional reverse so that the index can
            // be found again. Example: [500k, 1M, 2M] with index 2 gives 2M; reversed to [2M, 1M,
            // 500k], the index becomes 0.
            if (currentIndex >= 0) {
                currentBandwidth = mbrInformation.mbrStreams.get(currentIndex).bandwidth;
            } else {
                // A negative index means no fixed stream: bandwidth 0 (automatic) when the player
                // supports auto Mbr, otherwise the auto stream's bandwidth.
                if (!mVideoView.isSupportAutoMbr()) {
                    currentBandwidth = mbrInformation.autoMbrStream.bandwidth;
                }
            }

            if (mControllerConfig.BITRATE_SORT_TYPE == ControllerConfig.VIDEO_MANUAL.SORT_DES_TYPE) {
                // Reverses the caller's list in place, so everything that shares this
                // MbrInformation sees the descending order.
                Collections.reverse(mbrInformation.mbrStreams);
            }

            if (currentIndex >= 0) {
                currentIndex = getIndexAfterMbrListSorted(mbrInformation.mbrStreams, currentBandwidth);
            }

            initializeMbrInfo(mbrInformation, currentIndex);
        } else {
            onMbrInformationChanged(null);
        }
    }

    @Override
    public void onPrepared() {
        onCompletePrepared();
    }

    @Override
    public void onPause() {
        updatePauseResume();
        setToLiveEnabled(true);

        if (mBufferingMonitor != null) {
            mBufferingMonitor.onVideoPause();
        }
    }

    @Override
    public void onResume() {
        updatePauseResume();
        if (mBufferingMonitor != null) {
            mBufferingMonitor.onVideoResume();
        }
    }

    @Override
    @Deprecated
    public void onBufferingUpdate(int progress) {
    }

    @Override
    public void onBuffering(int state, long... tags) {
        // The log reads tags[0] as a duration in milliseconds when present.
        if (mControllerConfig.isLogger) {
            Log.w(TAG,
                    "onBuffering: " + (state == BUFFERING_START ? "start " : "end ")
                            + (tags != null && tags.length != 0 ? tags[0] + "(ms)" : ""));
        }

        // 1: buffering started, 2: buffering ended
        if (state == BUFFERING_START) {
            setBufferProgressVisible(true);
            onVideoStateChanged(VIDEO_STATE.VIDEO_BUFFERING_START);
        } else if (state == BUFFERING_END) {
            setBufferProgressVisible(false);

            // End-of-buffering tags are narrowed to int with a plain cast, so listeners receive
            // null extras when no tags are given. States other than start and end are ignored.
            int[] extras = null;
            if (tags != null && tags.length > 0) {
                extras = new int[tags.length];
                for (int i = 0; i < tags.length; i++) {
                    extras[i] = (int) tags[i];
                }
            }

            onVideoStateChanged(VIDEO_STATE.VIDEO_BUFFERING_END, extras);
        }
    }

    @Override
    public void onCompletion(boolean isLooping) {
        // The loop stops and the bar stays pinned. With looping off, the seek bar and the forward
        // and rewind buttons are disabled as well.
        mControllerHandler.updateControlBar(false);

        if (!isLooping) {
            setSeekBarEnabled(false);
            setFRSeekEnabled(false);
        }

        updatePauseResume();
        toggleLoading(false);
        setBufferProgressVisible(false);
        showControlBar(0);

        // Both time labels show the full duration and the thumb moves to the end, whatever the
        // last tick showed.
        final int duration = mVideoView.getDuration();
        if (mCurrentTime != null) {
            mCurrentTime.setText(MediaUtil.stringForTime(duration));
        }

        if (mDurationTime != null) {
            mDurationTime.setText(MediaUtil.stringForTime(duration));
        }

        if (mSeekBar != null) {
            mSeekBar.setProgress(mSeekBar.getMax());
        }

        onVideoStateChanged(VIDEO_STATE.VIDEO_COMPLETION, mCurrentPosition);
    }

    @Override
    public boolean onInfo(int type, int extra) {
        // Every info event is reported first. Only the caption notice changes the UI: it enables
        // the caption box and, if the box is already checked, selects the default channel.
        onVideoStateChanged(VIDEO_STATE.VIDEO_INFO, type, extra);
        switch (type) {
            case IMediaPlayerAdapter.MEDIA_INFO_HAS_CLOSED_CAPTION:
                setClosedCaptionEnabled(true);
                if (mClosedCaption != null && mClosedCaption.isEnabled() && mClosedCaption.isChecked()) {
                    selectClosedCaption(CHANNEL_VIDEO_CAPTION_DEFAULT);
                }
                break;
            default:
                break;
        }

        // Always returns false.
        return false;
    }

    @Override
    public boolean onError(int what, int extra) {
        // Freezes the UI in an error state: playback icon refreshed, loading and buffering hidden,
        // bar pinned, loop stopped.
        updatePauseResume();
        toggleLoading(false);
        setBufferProgressVisible(false);
        showControlBar(0);
        mControllerHandler.updateControlBar(false);

        // The error text is shown only when the subclass gives a positive string id.
        if (mControllerResources.string.errorMessage > 0) {
            setErrorMessage(getResources().getString(mControllerResources.string.errorMessage));
        }

        onVideoStateChanged(VIDEO_STATE.VIDEO_ERROR, mCurrentPosition, what, extra);

        return false;
    }

    @Override
    public void onRelease() {
        // Marks are turned off until the next non-live prepare, and the caption box is disabled
        // until captions are reported again.
        mVideoMarksAdapter.mEnabled = false;
        updatePauseResume();
        setOverlayVisible(true);
        toggleLoading(true);
        setBufferProgressVisible(false);
        setFRSeekEnabled(false);
        setTimeViewEnabled(false);
        setClosedCaptionEnabled(false);
        mControllerHandler.updateControlBar(false);

        if (mBufferingMonitor != null) {
            mBufferingMonitor.onVideoRelease();
        }

        onVideoStateChanged(VIDEO_STATE.VIDEO_RELEASE, mCurrentPosition);
    }

    @Override
    public void onSeekTo(int msec) {
        onVideoStateChanged(VIDEO_STATE.VIDEO_SEEK);
    }

    @Override
    public void onSeekComplete() {
        onVideoStateChanged(VIDEO_STATE.VIDEO_SEEK_COMPLETION);
    }

    @Override
    public boolean onRequestRestart() {
        // Returns false when no listener is set, which lets the to-live click reopen the media.
        return mRequestRestartListener != null ? mRequestRestartListener.onRequestRestart() : false;
    }

    @Override
    public void onVideoClosedCaption(String text) {
        // Caption text is drawn only while the caption box is checked; otherwise it is dropped.
        if (mClosedCaption != null && mClosedCaption.isChecked() && mCCRenderView != null) {
            mCCRenderView.renderCC(text);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // Passes the size on so the CCRenderView can follow the video size.
        if (mCCRenderView != null) {
            mCCRenderView.onVideoSizeChanged(width, height);
        }
    }

    @Override
    public void onTimedMetaDataChanged(long pts, int key, String text) {

    }

    // ======================
    // Getter
    // ======================
    public void onCompletePrepared() {
        mIsLiveStream = false;
        // Live state comes from the player's data source type. From here on it decides the time
        // labels, the to-live button and whether seeking is allowed.
        mIsLiveStream = isLive();
        updatePauseResume();
        toggleLoading(false);
        setToLiveEnabled(false);
        setOverlayVisible(false);
        setBufferProgressVisible(false);
        setTimeViewEnabled(true);
        setToLiveVisible(mIsLiveStream);
        setFRSeekEnabled(!mIsLiveStream || (mIsLiveStream && mControllerConfig.isSupportLiveSeek)); // Live
                                                                                                   // stream
                                                                                                   // can't
                                                                                                   // be
                                                                                                   // forwarded
                                                                                                   // or
                                                                                                   // rewind
        mVideoMarksAdapter.mEnabled = false;
        // The bar shows for 5 seconds and the progress loop starts.
        showControlBar(DELAY_HIDE_CONTROL_BAR);
        mControllerHandler.updateControlBar(true);

        if (mVideoView != null && !mIsLiveStream) {
            mVideoMarksAdapter.mEnabled = true;
            // The mark adapter scales times by this duration; the seek bar is refreshed so the
            // marks are drawn again.
            mVideoMarksAdapter.mDuration = mVideoView.getDuration();
            mSeekBar.notifyDataSetChanged();
        }

        onVideoStateChanged(VIDEO_STATE.VIDEO_PREPARED);
    }

    public boolean isLive() {
        // False when no view is bound; otherwise compares the player's data source type with the
        // live type.
        return mVideoView != null && mVideoView.getDataSourceType() == IMediaPlayerAdapter.DATA_SOURCE_TYPE_LIVE;
    }

    @Deprecated
    public boolean isSuggestLive() {
        // Reads the type from the media information instead of the player, and needs a bound video
        // view.
        MediaInformation mediaInformation = mVideoView.getMediaInformation();
        return mediaInformation != null && mediaInformation.dataSourceType == IMediaPlayerAdapter.DATA_SOURCE_TYPE_LIVE;
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    public View getDebugBox() {
        return mDebugBox;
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

    public View getBitrateView() {
        return mBitrate;
    }

    public View getClosedCaption() {
        return mClosedCaption;
    }

    public PopupWindowsHolder getPopupWindowsHolder() {
        return mPopupWindowHolder;
    }

    public View getLoadingView() {
        return mLoadingVideo;
    }

    protected abstract ControllerResources getControllerResources();

    // ======================
    // Settter
    // ======================
    public void setOnControllerFocusChangeListener(OnControllerFocusChangeListener listener) {
        mOnControllerFocusChangeListener = listener;
    }

    public void setOnVideoStateChangedListener(OnVideoStateChanged listener) {
        mOnVideoStateChangedListener = listener;
    }

    public void setMarks(IMark[] marks) {
        // Replaces all marks; the seek bar is refreshed to draw them. Passing null clears them,
        // because getCount then returns 0.
        mVideoMarksAdapter.mMarks = marks;
        mSeekBar.notifyDataSetChanged();
    }

    public void setMarksEnabled(boolean enabled) {
        // Global switch combined with the per-video flag in VideoMarksAdapter.isEnabled.
        mMarksEnabled = enabled;
        mSeekBar.notifyDataSetChanged();
    }

    /**
     * Enables or disables the Big Play tab
     */
    public void setBigPlayEnabled(boolean enabled) {
        // Disabling first moves the check to the time-line tab.
        if (!enabled && mTopBarTimeLineTab != null) {
            mTopBarTimeLineTab.setChecked(true);
        }

        if (mTopBarBigPlayTab != null) {
            mTopBarBigPlayTab.setEnabled(enabled);
        }
    }

    public void setTopBarTabsEnabled(boolean enabled) {
        mTopBarTabsEnabled = enabled;
        if (mTopBarTabs != null) {
            // Tabs show only when the controller is full screen and tabs are enabled;
            // setFullScreen applies the same rule.
            mTopBarTabs.setVisibility(mIsFullScreen && enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setBitrateVisible(boolean visible) {
        if (mBitrate != null) {
            final int visibility = visible ? View.VISIBLE : View.GONE;
            mBitrate.setVisibility(visibility);
        }
    }

    public void setFullscreenVisible(boolean visible) {
        if (mFullScreenBtn != null) {
            mFullScreenBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setFullScreen(boolean fullScreen) {
        // Swaps the button icon and always checks the time-line tab. The listener is called
        // directly with no extras.
        int fullScreenResource = mControllerResources.drawable.fullscreen;
        int topTabsVisibility = View.GONE;
        mIsFullScreen = fullScreen;
        if (fullScreen) {
            fullScreenResource = mControllerResources.drawable.exitFullscreen;
            if (mTopBarTabsEnabled) {
                topTabsVisibility = View.VISIBLE;
            }
        }

        if (mFullScreenBtn != null) {
            mFullScreenBtn.setImageResource(fullScreenResource);
        }

        if (mTopBarTabs != null) {
            mTopBarTabs.setVisibility(topTabsVisibility);
        }

        if (mTopBarTimeLineTab != null) {
            mTopBarTimeLineTab.setChecked(true);
        }

        if (mOnVideoStateChangedListener != null) {
            mOnVideoStateChangedListener
                    .onVideoStateChanged(fullScreen ? VIDEO_STATE.PLAYER_FULLSCREEN : VIDEO_STATE.PLAYER_FULLSCREEN_OFF);
        }
    }

    public void setErrorMessage(String message) {
        // The overlay, extra button and extra message are used without checks, so a layout with an
        // error view must also contain them.
        if (mError != null) {
            mOverlay.setVisibility(View.VISIBLE);
            mError.setText(message);
            mError.setVisibility(View.VISIBLE);
            mExtraBtn.setVisibility(View.GONE);
            mExtraMessage.setVisibility(View.GONE);
            setWaitingViewVisible(false);
        }
    }

    public void setExtraMessage(String message) {
        // Like setErrorMessage, this needs the overlay and error views whenever the extra message
        // view exists.
        if (mExtraMessage != null) {
            mOverlay.setVisibility(View.VISIBLE);
            mExtraMessage.setText(message);
            mExtraMessage.setVisibility(View.VISIBLE);
            mError.setVisibility(View.GONE);
            setWaitingViewVisible(false);
        }
    }

    public void setExtraButton(String buttonTitle, int backgroundResource, View.OnClickListener listener) {
        if (mExtraBtn != null) {
            // A null title keeps the old text and a background id of zero or less keeps the old
            // background. A null listener hides the button but still shows the overlay and hides
            // the error.
            if (buttonTitle != null) {
                mExtraBtn.setText(buttonTitle);
            }

            if (backgroundResource > 0) {
                mExtraBtn.setBackgroundResource(backgroundResource);
            }

            int visibility = listener != null ? View.VISIBLE : View.GONE;
            mExtraBtn.setOnClickListener(listener);
            mExtraBtn.setVisibility(visibility);

            mOverlay.setVisibility(View.VISIBLE);
            mError.setVisibility(View.GONE);
            setWaitingViewVisible(false);

            // Center view is behind Extra button
            if (mCenterView != null && visibility == View.VISIBLE) {
                mCenterView.setVisibility(View.GONE);
            }
        }
    }

    public void setExtraButtonVisible(boolean visible) {
        final int visibility = visible ? View.VISIBLE : View.GONE;
        if (mExtraBtn != null) {
            mExtraBtn.setVisibility(visibility);
        }

        // Center view is behind Extra button
        if (mCenterView != null && visible) {
            mCenterView.setVisibility(View.GONE);
        }
    }

    public void setRewindVisible(boolean isVisible) {
        final int visibility = isVisible ? View.VISIBLE : View.GONE;
        if (mRewindBtn != null) {
            mRewindBtn.setVisibility(visibility);
        }
    }

    public void setForwardBtnVisible(boolean isVisible) {
        final int visibility = isVisible ? View.VISIBLE : View.GONE;
        if (mForwardBtn != null) {
            mForwardBtn.setVisibility(visibility);
        }
    }

    public void setClosedCaptionVisible(boolean isVisible) {
        final int visibility = isVisible ? View.VISIBLE : View.GONE;
        if (mClosedCaption != null) {
            mClosedCaption.setVisibility(visibility);
        }
    }

    public void setClosedCaptionEnabled(boolean value) {
        if (mClosedCaption != null) {
            mClosedCaption.setEnabled(value);
        }
    }

    public void setTrackingBuffer(boolean value) {
        // True builds a new monitor each time, replacing any earlier one; false detaches the
        // listener and drops the monitor, so buffering checks stop.
        if (value) {
            mBufferingMonitor = new BufferingMonitor(mControllerConfig.isLogger);
            mBufferingMonitor.setOnBufferingStateListener(this);
        } else {
            if (mBufferingMonitor != null) {
                mBufferingMonitor.setOnBufferingStateListener(null);
            }

            mBufferingMonitor = null;
        }
    }

    public void setOnRequestRestartListener(OnRequestRestartListener listener) {
        mRequestRestartListener = listener;
    }

    public void setControllerConfig(ControllerConfig controllerConfig) {
        this.mControllerConfig = controllerConfig;
    }

    public void selectClosedCaption(int channel) {
        // The channel is passed to the player if one is bound; channel 0 also clears text already
        // drawn.
        if (mVideoView != null) {
            mVideoView.selectClosedCaption(channel);
        }

        if (channel == CHANNEL_VIDEO_CAPTION_NONE && mCCRenderView != null) {
            mCCRenderView.renderCC("");
        }
    }

    public void showControlBar(long timeout) {
        // With a show animation the flag and visibility are set in onAnimationStart; without one
        // the bar shows at once.
        if (!mIsShowingControlBar) {
            if (mVideoResource.mAnimation.mShowAnimation != null) {
                mControlBar.startAnimation(mVideoResource.mAnimation.mShowAnimation);
                if (mTopContent != null) {
                    mTopContent.startAnimation(mVideoResource.mAnimation.mShowTopAnimation);
                }
                invalidate();
            } else {
                mIsShowingControlBar = true;
                if (mControlBar != null) {
                    setControlBarVisible(true);
                }
            }
        }

        // The hide timer is not touched while the bitrate popup is open or the debug box is
        // checked, so a pending hide stays queued.
        boolean isDebugging = mDebugBox != null && mDebugBox.isChecked();
        if ((mPopupWindowHolder == null || !mPopupWindowHolder.isShowing()) && !isDebugging) {
            mControllerHandler.postHideControlBar(timeout);
        }
    }

    public void hideControlBar() {
        // Mirrors showControlBar; with an animation, visibility changes only in onAnimationEnd.
        if (mIsShowingControlBar) {
            if (mVideoResource.mAnimation.mHideAnimation != null) {
                mControlBar.startAnimation(mVideoResource.mAnimation.mHideAnimation);
                if (mTopContent != null) {
                    mTopContent.startAnimation(mVideoResource.mAnimation.mHideTopAnimation);
                }
                invalidate();
            } else {
                mIsShowingControlBar = false;
                setControlBarVisible(false);
            }
        }
    }

    public void toggleLoading(boolean showLoading) {
        // Showing the loading view also clears the error, the extra views, the center view and the
        // buffering spinner. Hiding it only hides the loading view.
        setWaitingViewVisible(showLoading);

        if (showLoading) {
            if (mLoadingVideo != null && mLoadingVideo instanceof ILoadingVideo) {
                ((ILoadingVideo) mLoadingVideo).startLoading(500);
            }

            mError.setVisibility(View.GONE);
            mExtraBtn.setVisibility(View.GONE);
            mExtraMessage.setVisibility(View.GONE);
            setCenterViewVisible(false);
            setBufferProgressVisible(false);
        }
    }

    public void toggleManualChangedBitrate(int bandwidth) {
        // Reports a manual bitrate pick with the bandwidth as the only extra.
        if (mOnVideoStateChangedListener != null) {
            mOnVideoStateChangedListener.onVideoStateChanged(VIDEO_STATE.VIDEO_BITRATE_MANUAL, bandwidth);
        }
    }

    public void updatePauseResume() {
        if (mPauseResumeBtn != null) {
            // With no bound video the state counts as not playing, so the resume icon and the
            // center view show.
            final boolean isPlaying = mVideoView != null && mVideoView.isPlaying();
            final int resource = isPlaying ? mControllerResources.drawable.pause : mControllerResources.drawable.resume;
            setCenterViewVisible(!isPlaying);
            mPauseResumeBtn.setImageResource(resource);
        }
    }

    // ======================
    // Protected Methods
    // ======================
    /**
     * Propagates a state change to the external listener
     * 
     * @param state
     * @param extras
     */
    protected void onVideoStateChanged(VIDEO_STATE state, int... extras) {
        if (mOnVideoStateChangedListener != null) {
            mOnVideoStateChangedListener.onVideoStateChanged(state, extras);
        }
    }

    protected void onVideoUpdated(int percent, int currentPosition, int duration) {
        if (mOnVideoStateChangedListener != null) {
            mOnVideoStateChangedListener.onVideoUpdated(percent, currentPosition, duration);
        }
    }

    protected void onMbrInformationChanged(MbrInformation info) {
        // The extra carries View.VISIBLE or View.GONE, matching the bitrate view.
        boolean isVisible = info != null;
        setBitrateVisible(isVisible);

        if (mOnVideoStateChangedListener != null) {
            mOnVideoStateChangedListener.onVideoStateChanged(VIDEO_STATE.VIDEO_STREAMINFO_LOADED, isVisible ? View.VISIBLE : View.GONE);
        }
    }

    protected void updateCurrentPosition(int position, int duration) {
        // Live streams show the distance behind the live edge as a negative time: position 50000
        // with duration 60000 shows -10000. A position beyond the duration shows 0, and a position
        // of 0 shows as is. The duration label becomes the live label.
        if (mCurrentTime != null) {
            int currentPosition = position;
            if (mIsLiveStream && position != 0) {
                if (position > duration) {
                    currentPosition = 0;
                } else {
                    currentPosition = position - duration;
                }
            }

            mCurrentTime.setText(MediaUtil.stringForTime(currentPosition));
        }

        if (mDurationTime != null) {
            mDurationTime.setText(mIsLiveStream ? mVideoResource.mLiveTime : MediaUtil.stringForTime(duration));
        }
    }

    protected void performPauseResume() {
        if (mVideoView != null) {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            } else {
                mVideoView.resume();
            }
        }
    }

    protected int setProgress() {
        // Returns 0 while dragging or with no player. When the duration is zero or less, nothing
        // is drawn, but the position is still returned.
        int currentPosition = 0;

        if (!mDragging && mVideoView != null) {
            final int duration = mVideoView.getDuration();
            currentPosition = mVideoView.getCurrentPosition();

            if (duration > 0) {
                if (mSeekBar != null) {
                    // The long cast avoids int overflow: 1200000 ms times 2000 is 2.4 billion,
                    // above the int range. Normally 30000 of 120000 gives progress 500.
                    final long progressNum = (currentPosition * (long) mSeekBar.getMax() / duration);
                    mSeekBar.setProgress((int) progressNum);
                }

                updateCurrentPosition(currentPosition, duration);

                if (mOnVideoStateChangedListener != null) {
                    // Percent uses int math, so 30000 of 120000 gives 25.
                    int percent = duration == 0 ? 0 : currentPosition * 100 / duration;
                    mOnVideoStateChangedListener.onVideoUpdated(percent, currentPosition, duration);
                }
            }
        }

        return currentPosition;
    }

    protected void setConfigurationChanged(boolean isPortrait) {

    }

    public void setOverlayVisible(boolean visible) {
        if (mOverlay != null) {
            mOverlay.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setControlBarVisible(boolean visible) {
        // INVISIBLE keeps the bar's layout space, so other views do not shift when it hides.
        // mControlBar must exist in the layout.
        if (visible) {
            if (mTopContent != null) {
                mTopContent.setVisibility(View.VISIBLE);
            }
            mControlBar.setVisibility(View.VISIBLE);
        } else {
            if (mTopContent != null) {
                mTopContent.setVisibility(View.INVISIBLE);
            }
            mControlBar.setVisibility(View.INVISIBLE);
        }
    }

    public void setToLiveVisible(boolean visible) {
        if (mToLiveBtn != null) {
            mToLiveBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setToLiveEnabled(boolean enabled) {
        if (mToLiveBtn != null) {
            mToLiveBtn.setEnabled(enabled);
        }
    }

    public void setFRSeekEnabled(boolean enabled) {
        // Forward and rewind are always enabled or disabled together.
        if (mForwardBtn != null) {
            mForwardBtn.setEnabled(enabled);
        }

        if (mRewindBtn != null) {
            mRewindBtn.setEnabled(enabled);
        }
    }

    public void setSeekBarEnabled(boolean enabled) {
        // Refreshes the seek bar so the marks are redrawn in the new enabled state.
        mSeekBar.setEnabled(enabled);
        mSeekBar.notifyDataSetChanged();
    }

    protected void setTimeViewEnabled(boolean enabled) {
        // Always resets the current time to the empty text and the thumb to 0. The duration shows
        // the live label only when enabled on a live stream, and the seek bar is enabled only when
        // enabled and either not live or live seek is on.
        if (mCurrentTime != null) {
            mCurrentTime.setText(mVideoResource.mNoneTime);
        }

        if (mDurationTime != null) {
            mDurationTime.setText(enabled && mIsLiveStream ? mVideoResource.mLiveTime : mVideoResource.mNoneTime);
        }

        if (mSeekBar != null) {
            mSeekBar.setProgress(0);
            enabled = enabled && (!mIsLiveStream || mControllerConfig.isSupportLiveSeek);
            mSeekBar.setEnabled(enabled);
        }
    }

    protected void setBufferProgressVisible(boolean visible) {
        if (mBuffering != null) {
            mBuffering.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Default of -1 means no drawable, since getMark loads a drawable only for an id above 0.
     */
    protected int getMarkResource(int type) {
        return -1;
    }

    /**
     * Default of null gives marks no popup content.
     */
    protected View getMarkPopupContent(View tip, IMark mark, MarkableSeekBar.PopupLocation location) {
        return null;
    }

    /**
     * Default returns true.
     */
    protected boolean isPhone() {
        return true;

    }

    public void setBitrateEnabled(boolean enabled) {
        if (mBitrate != null) {
            mBitrate.setEnabled(enabled);
        }
    }

    protected void setCenterViewVisible(boolean visible) {
        if (mCenterView != null) {
            final int visibility = visible ? View.VISIBLE : View.GONE;
            mCenterView.setVisibility(visibility);
        }
    }

    public void setClosedCaptionChecked(boolean checked) {
        if (mClosedCaption != null) {
            mClosedCaption.setChecked(checked);
        }
    }

    public void setLogger(boolean isLogger) {
        mControllerConfig.isLogger = isLogger;
    }

    public void setBitrateListener(BitrateListener listener) {
        mBitrateListener = listener;
    }

    protected void toggleControlBarVisibility() {
        // Does nothing while disabled; otherwise hides a showing bar or shows it for 5 seconds.
        if (isEnabled()) {
            if (mIsShowingControlBar) {
                hideControlBar();
            } else {
                showControlBar(DELAY_HIDE_CONTROL_BAR);
            }
        }
    }

    // ======================
    // Private Methods
    // ======================
    /**
     * Reads the initial full-screen mode from the video request
     */
    private void resetWindowModeFromRequest() {
        if (mVideoView != null) {
            // The media information must be a BaseVideoInformation or the cast fails. Only
            // mIsFullScreen changes here, not the button icon.
            final BaseVideoInformation mediaInfo = (BaseVideoInformation) mVideoView.getMediaInformation();

            if (mediaInfo != null) {
                BaseVideoRequest videoRequest = mediaInfo.getVideoRequest();
                if (videoRequest != null) {
                    mIsFullScreen = videoRequest.isFullscreen();
                }
            }
        }
    }

    private void setWaitingViewVisible(boolean visible) {
        if (mLoadingVideo != null) {
            mLoadingVideo.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Views may be absent and are mostly null-checked later, but mControlBar and, in other
     * methods, mSeekBar are used directly, so the layout must contain them.
     */
    @SuppressWarnings("ResourceType")
    @SuppressLint("NewApi")
    private void initializeChildViews() {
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
        mLoadingVideo = findViewById(mControllerResources.id.loading);
        mSeekBar = (MarkableSeekBar) findViewById(mControllerResources.id.seekBar);
        mTopBarBigPlayTab = (RadioButton) findViewById(mControllerResources.id.topBarBigPlayTab);
        mTopBarTimeLineTab = (RadioButton) findViewById(mControllerResources.id.topBarTimeLineTab);
        mBuffering = findViewById(mControllerResources.id.buffering);
        mCenterView = findViewById(mControllerResources.id.centerResume);

        // Get CCRenderView from layout file or just initialize it.
        mCCRenderView = (CCRenderView) findViewById(mControllerResources.id.ccRenderView);
        // With no CCRenderView in the layout, one is created and added at index 0, which draws it
        // beneath the other children and makes it fill the controller.
        if (mCCRenderView == null) {
            mCCRenderView = new CCRenderView(getContext());
            this.addView(mCCRenderView, 0, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        if (mLoadingVideo != null && mLoadingVideo instanceof ILoadingVideo) {
            ((ILoadingVideo) mLoadingVideo).setVideoLoadingConfiguration(new ILoadingVideo.Configuration()
                    .setPrintLog(mControllerConfig.isLogger).setStringPrefix(mVideoResource.mVideoLoading));
        }

        // Pads both ends by half the thumb height so the thumb is not clipped at the ends: a 40 px
        // thumb gives 20 px padding.
        if (mSeekBar != null) {
            int offset = 0;
            Drawable drawable = mSeekBar.getThumb();
            if (drawable != null) {
                offset = drawable.getIntrinsicHeight() / 2;
            }

            if (offset > 0) {
                mSeekBar.setPadding(offset, 0, offset, 0);
            }
        }

        if (mTopBarTimeLineTab != null) {
            mTopBarTimeLineTab.setChecked(true);
        }

        // An enabled controller takes the bar visibility from the layout; a disabled one starts
        // with the bar hidden.
        if (isEnabled()) {
            mIsShowingControlBar = mControlBar.getVisibility() == View.VISIBLE;
        } else {
            mIsShowingControlBar = false;
            if (mTopContent != null) {
                mTopContent.setVisibility(View.INVISIBLE);
            }
            mControlBar.setVisibility(View.INVISIBLE);
        }

        setChildrenListener();
    }

    private void initializeMbrInfo(MbrInformation mbrInfor, int currentIndex) {
        // The default bandwidth follows the rules in onMbrInformationLoaded: the chosen stream's
        // bandwidth, 0 for automatic, or the auto stream's bandwidth.
        boolean isSupportAutoBT = mVideoView.isSupportAutoMbr();
        int defaultBandwidth = 0;

        if (currentIndex >= 0) {
            defaultBandwidth = mbrInfor.get(currentIndex).bandwidth;
        } else { // currentIndex < 0
            if (!isSupportAutoBT) {
                // Without native auto bitrate, use the auto stream's bandwidth
                defaultBandwidth = mbrInfor.autoMbrStream.bandwidth;
            }
        }

        setBitrateTxt(defaultBandwidth);

        // Each new stream list builds the popup holder and the click listener. Later MBR loads of
        // the same list reuse them with the index from the first of those loads.
        if (mPopupWindowHolder == null || mBitrate.getTag() != mbrInfor) {
            mPopupWindowHolder = new PopupWindowsHolder(mbrInfor, defaultBandwidth);
        }

        if (mBitrateListener == null || mBitrate.getTag() != mbrInfor) {
            mMbrDialog = null;
            if (mControllerConfig.BITRATE_POPUP_TYPE == ControllerConfig.VIDEO_MANUAL.MANUAL_BY_POPUPWINDOWS) {
                mBitrateListener = new BitrateListener(BitrateListener.TYPE_POPUP_WINDOW);
            } else {
                mBitrateListener = new BitrateListener(BitrateListener.TYPE_DIALOG, mbrInfor, currentIndex, isSupportAutoBT);
            }
        }

        // The tag stores the MbrInformation, and the checks above compare it by reference, not by
        // content.
        mBitrate.setTag(mbrInfor);
        mBitrate.setOnClickListener(mBitrateListener);

        // Propagate event to external user
        onMbrInformationChanged(mbrInfor);
    }

    private AlertDialog createMbrDialog(MbrInformation mbrInfor, int currentIndex, final boolean isSupportAutoBT) {
        // Items have offset 1 when auto is supported, with slot 0 holding the automatic label.
        // Streams [500000, 1000000] give "auto", "500 suffix" and "1000 suffix". With index -1 and
        // default bandwidth 0, no stream matches, so item 0 is checked.
        final Context context = this.getContext();
        final ArrayList<MbrStream> streams = mbrInfor.mbrStreams;

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(mVideoResource.mVideoQuality);
        final int count = streams.size();
        final int offset = isSupportAutoBT ? 1 : 0;
        final int defaultBandwidth = currentIndex >= 0 ? streams.get(currentIndex).bandwidth : isSupportAutoBT ? 0 : mbrInfor.autoMbrStream.bandwidth;

        String[] items = new String[count + offset];
        for (int i = 0; i < count; i++) {
            int bitrate = streams.get(i).bandwidth;
            if (i == 0) {
                items[0] = mVideoResource.mAutoBitrate;
            }
            if (defaultBandwidth == bitrate) {
                currentIndex = i;
            }
            items[i + offset] = String.valueOf(bitrate / 1000) + " " + mVideoResource.mBitrateSuffix;
        }

        ListAdapter adapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_singlechoice, items);
        // Item which maps back to stream which - offset, with item 0 meaning automatic when auto
        // is supported. The dialog closes after any pick.
        builder.setSingleChoiceItems(adapter, currentIndex + offset, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mVideoView != null) {
                    // 0 selects automatic bitrate
                    final int bandwidth = (which == 0 && isSupportAutoBT) ? 0 : streams
                            .get(which - offset).bandwidth;

                    switchTo(bandwidth);
                }
                dialog.cancel();
            }
        });

        return builder.create();
    }

    private void setChildrenListener() {
        // All four animations must be non-null here, because each one gets this controller as its
        // listener.
        if (mVideoResource.mAnimation != null) {
            mVideoResource.mAnimation.mShowAnimation.setAnimationListener(this);
            mVideoResource.mAnimation.mShowTopAnimation.setAnimationListener(this);
            mVideoResource.mAnimation.mHideAnimation.setAnimationListener(this);
            mVideoResource.mAnimation.mHideTopAnimation.setAnimationListener(this);
        }

        if (mControlBar != null) {
            mControlBar.setOnClickListener(this);
        }
        if (mFullScreenBtn != null) {
            mFullScreenBtn.setOnClickListener(this);
        }
        if (mPauseResumeBtn != null) {
            mPauseResumeBtn.setOnClickListener(this);
        }
        if (mCenterView != null) {
            mCenterView.setOnClickListener(this);
        }
        if (mToLiveBtn != null) {
            mToLiveBtn.setOnClickListener(this);
        }
        if (mSeekBar != null) {
            mSeekBar.setAdapter(mVideoMarksAdapter);
            mSeekBar.setOnSeekBarChangeListener(this);
            // The max is set here, so progress math only matches SEEK_BAR_MAX after this runs.
            mSeekBar.setMax(SEEK_BAR_MAX);
            mSeekBar.resetThumbOffset();
        }

        if (mTopBarBigPlayTab != null) {
            mTopBarBigPlayTab.setOnCheckedChangeListener(this);
        }

        if (mTopBarTimeLineTab != null) {
            mTopBarTimeLineTab.setOnCheckedChangeListener(this);
        }

        // Rewind, forward, the caption box and the debug box are looked up here rather than in
        // initializeChildViews, so they exist only after this runs.
        mRewindBtn = findViewById(mControllerResources.id.rewind);
        if (mRewindBtn != null) {
            mRewindBtn.setOnClickListener(this);
        }

        mForwardBtn = findViewById(mControllerResources.id.forward);
        if (mForwardBtn != null) {
            mForwardBtn.setOnClickListener(this);
        }

        mClosedCaption = (CheckBox) findViewById(mControllerResources.id.closedCaption);
        if (mClosedCaption != null) {
            // The caption box stays disabled until onInfo reports captions.
            setClosedCaptionEnabled(false);
            mClosedCaption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    selectClosedCaption(isChecked ? CHANNEL_VIDEO_CAPTION_DEFAULT : CHANNEL_VIDEO_CAPTION_NONE);
                }
            });
        }

        mDebugBox = (CheckBox) findViewById(mControllerResources.id.debugBtn);
        if (mDebugBox != null) {
            // The debug box is hidden. Its checked state starts from VideoDebugHelper.isDebugMode,
            // and each toggle writes the opposite of the stored mode whatever the box shows.
            mDebugBox.setVisibility(View.GONE);
            boolean isDebugMode = VideoDebugHelper.isDebugMode(getContext());
            mDebugBox.setChecked(isDebugMode);
            mDebugBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Context context = getContext();
                    VideoDebugHelper.notifyModeChanged(getContext());
                    boolean isDebugMode = VideoDebugHelper.isDebugMode(context);
                    VideoDebugHelper.setDebugMode(context, !isDebugMode);
                }
            });
        }
    }

    private void setBitrateTxt(long bitrate) {
        // Reached only from paths that checked mBitrate for null, since getBitrateTextView uses it
        // directly.
        TextView bt = this.getBitrateTextView();

        if (bt != null) {
            // The label shows only the number, with no suffix: 2500000 shows "2500". Zero or less
            // shows the automatic label.
            final String bitrateValue = bitrate > 0 ? String.valueOf(bitrate / 1000) : mVideoResource.mAutoBitrate;
            bt.setText(bitrateValue);
        }
    }

    private void switchTo(int bandwidth) {
        // The listener hears of the change first, then the bandwidth is stored through
        // VideoHelpUtil and applied to the player. Without a bound view nothing happens.
        if (mVideoView != null) {
            toggleManualChangedBitrate(bandwidth);

            VideoHelpUtil.setBandwidth(getContext(), bandwidth);
            mVideoView.setBandwidth(bandwidth);
        }
    }

    private int getIndexAfterMbrListSorted(ArrayList<MbrStream> mbrStreams, final int preBandwidth) {
        // Linear search for the first stream with that bandwidth; returns -1 when none matches.
        int count = mbrStreams.size();
        int index = -1;
        for (int i = 0; i < count; i++) {
            if (mbrStreams.get(i).bandwidth == preBandwidth) {
                index = i;
                break;
            }
        }

        return index;
    }

    public TextView getBitrateTextView() {
        // Uses the bitrate view itself when it is a TextView; otherwise it looks up the
        // bitrateText child inside it.
        return mBitrate instanceof TextView || mBitrate instanceof Button ? (mBitrate instanceof TextView ? (TextView) mBitrate
                : (Button) mBitrate)
                : (TextView) mBitrate.findViewById(mControllerResources.id.bitrateText);
    }
}
