/*
 * Draws adapter-supplied marks over a seek bar track and, while the user drags, snaps the progress
 * to a nearby mark and shows a popup for it. The bar registers itself as its own superclass
 * listener and keeps the caller's listener aside, so every progress, start and stop event passes
 * through here first. Mark positions are pixels across getAvailableWidth, and progress maps
 * linearly onto that width. After adapter data changes, call setAdapter or notifyDataSetChanged so
 * the cached count and enabled flag are refreshed. PopupLocation carries the computed screen
 * anchor to the adapter, which may flip or shift it before the popup is shown.
 */
package com.garlavo.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;

public class MarkableSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    /**
     * Mark count cached by notifyDataSetChanged; onDraw and showPopupWindow loop over this, not
     * over the adapter's live count.
     */
    private int mCount;
    /**
     * True only when an adapter is set, reports enabled and has at least one mark; it gates both
     * drawing and popups.
     */
    private boolean mEnabled;
    private IMarksAdapter mMarksAdapter;
    private OnSeekBarChangeListener mOnSeekBarChangeListener;

    /**
     * Last progress forwarded to the outside listener, used to drop repeated notifications of the
     * same value.
     */
    private int mLastProgress;
    /**
     * Set while a left or right D-pad key is held, so key-driven progress changes skip snapping
     * and the popup.
     */
    private boolean mProcessingKeyEvent;
    
    /**
     * Copy of the thumb passed to setThumb, read by getThumb and by the width calculation.
     */
    private Drawable mHackThumb;

    private PopupWindow mPopupWindow;
    /**
     * Index of the mark whose popup was last shown; hidePopupWindow sets it to -1 so the next hit
     * is never treated as a repeat.
     */
    private int mLastIndex;
    /**
     * Last view returned by the adapter, handed back to it so it can be reused.
     */
    private View mContentView;
    /**
     * Scratch buffer filled by getLocationOnScreen.
     */
    private final int[] location = new int[2];
    /**
     * One instance reused for every popup show; all its fields are overwritten before it reaches
     * the adapter.
     */
    private final PopupLocation popupLocation = new PopupLocation();

    public MarkableSeekBar(Context context) {
        super(context);
        initMarkableSeekBar();
    }

    public MarkableSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMarkableSeekBar();
    }

    public MarkableSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMarkableSeekBar();
    }

    /**
     * Seeds the last-notified progress and installs this object through super, because the public
     * setter is overridden to store the caller's listener instead.
     */
    private void initMarkableSeekBar() {
        mLastProgress = getProgress();
        super.setOnSeekBarChangeListener(this);
    }

    /**
     * After the base bar is drawn, draws each non-null mark centred on its x position and centred
     * vertically in the padded track. The canvas is shifted by the left and top padding, so
     * adapter positions are relative to the content area; marks outside 0..availableWidth are
     * skipped. Example: position 100, a 20x10 mark and track height 40 give bounds 90,15,110,25.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mEnabled) return;
        IMarksAdapter adapter = mMarksAdapter;
        int height = getHeight();
        int paddingLeft = getPaddingLeft(), paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int availableWidth = getAvailableWidth();
        int trackHeight = height - paddingTop - paddingBottom;
        int count = mCount;
        canvas.save();
        canvas.translate(paddingLeft, paddingTop);
        for (int i = 0; i < count; i++) {
            Drawable mark = adapter.getMark(i);
            if (null != mark) {
                int xPosition = adapter.getPosition(i, availableWidth);
                if (xPosition >= 0 && xPosition <= availableWidth) {
                    int markWidth = mark.getIntrinsicWidth(), markHeight = mark.getIntrinsicHeight();
                    int l = xPosition - markWidth / 2, t = (trackHeight - markHeight) / 2;
                    int r = l + markWidth, b = t + markHeight;
                    mark.setBounds(l, t, r, b);
                    mark.draw(canvas);
                }
            }
        }
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change moves the bar, so an open popup's anchor would be stale.
        hidePopupWindow();
    }

    @Override
    public synchronized boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only left or right D-pad keys on an enabled bar count as key tracking; any other key
        // clears the flag.
        mProcessingKeyEvent = isEnabled() && (KeyEvent.KEYCODE_DPAD_LEFT == keyCode || KeyEvent.KEYCODE_DPAD_RIGHT == keyCode);
        OnSeekBarChangeListener l = mOnSeekBarChangeListener;
        // Repeat events of a held key are ignored, so the outside listener gets one start per
        // press.
        if (mProcessingKeyEvent && null != l && event.getRepeatCount() == 0) l.onStartTrackingTouch(this);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public synchronized boolean onKeyUp(int keyCode, KeyEvent event) {
        // The flag is read and cleared before notifying, so each tracked press reports one stop.
        boolean p = mProcessingKeyEvent;
        mProcessingKeyEvent = false;
        OnSeekBarChangeListener l = mOnSeekBarChangeListener;
        if (p && null != l) l.onStopTrackingTouch(this);
        return super.onKeyUp(keyCode, event);
    }

    /**
     * For touch changes, not D-pad ones, showPopupWindow may replace the raw progress with a
     * snapped mark's progress; the listener is told the snapped value and setProgress then moves
     * the bar to it. Any callback that setProgress triggers arrives with fromUser false, which
     * skips snapping, and notifyProgressChanged drops it because the value already matches.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int currProgress = progress;
        if (!mProcessingKeyEvent && fromUser)
            currProgress = showPopupWindow(progress, getMax());
        notifyProgressChanged(seekBar, currProgress, fromUser);
        if (currProgress != progress) setProgress(currProgress);
    }

    /**
     * When a touch starts, snaps the current progress to a mark in range and shows its popup; the
     * outside listener hears that tracking started before the snapped progress is reported.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        int progress = getProgress();
        int currProgress = showPopupWindow(progress, getMax());
        OnSeekBarChangeListener l = mOnSeekBarChangeListener;
        if (null != l) l.onStartTrackingTouch(seekBar);
        if (currProgress != progress) {
            notifyProgressChanged(seekBar, currProgress, true);
            setProgress(currProgress);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        hidePopupWindow();
        OnSeekBarChangeListener l = mOnSeekBarChangeListener;
        if (null != l) l.onStopTrackingTouch(seekBar);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        mOnSeekBarChangeListener = l;
    }

    @Override
    public void setThumb(Drawable thumb) {
        mHackThumb = thumb;
        super.setThumb(thumb);
    }

    /**
     * Zeroes the offset before removing the thumb, so no offset remains for a missing thumb.
     */
    public void clearThumb(){
        setThumbOffset(0);
        setThumb(null);
    }
    
    /**
     * Returns the thumb last passed to setThumb, which is null after clearThumb.
     */
    @Override
    public Drawable getThumb() {
        return mHackThumb;
    }
    
    /**
     * Sets the offset to half the thumb's intrinsic width, or 0 when there is no thumb.
     */
    public void resetThumbOffset(){
        Drawable thumb = mHackThumb; 
        setThumbOffset( null != thumb ? thumb.getIntrinsicWidth() / 2 : 0 );
    }

    /**
     * Replaces the adapter and refreshes the cached count and enabled state.
     */
    public synchronized void setAdapter(IMarksAdapter adapter) {
        mMarksAdapter = adapter;
        notifyDataSetInvalidated();
    }

    public synchronized void notifyDataSetInvalidated() {
        notifyDataSetChanged();
    }

    /**
     * Re-reads count and enabled state from the adapter, closes any popup and redraws. A null
     * adapter or a zero count leaves the bar disabled with no marks drawn.
     */
    public synchronized void notifyDataSetChanged() {
        int size = 0;
        boolean enabled = false;
        IMarksAdapter adapter = mMarksAdapter;
        if (null != adapter) {
            size = adapter.getCount();
            enabled = adapter.isEnabled() && size > 0;
        }
        mEnabled = enabled;
        mCount = size;
        hidePopupWindow();
        invalidate();
    }

    private int getAvailableWidth() {
        // Content width, widened by the thumb offset on each side and narrowed by the thumb's
        // intrinsic width. Example: width 300, offset 10, padding 15 each side and a 20-pixel
        // thumb give 300+20-30-20 = 270.
        int width = getWidth() + getThumbOffset() * 2 - getPaddingLeft() - getPaddingRight();
        Drawable hackThumb = mHackThumb;
        if (null != hackThumb) width -= hackThumb.getIntrinsicWidth();
        return width;
    }

    /**
     * Finds the first mark within getOffset pixels of the thumb's x position, shows the adapter's
     * popup for it and returns the progress at that mark; when no mark is in range the popup is
     * hidden and progress comes back unchanged. Example: progress 50 of 100 on width 270 gives
     * centre 135; with offset 10 a mark at 140 matches and progress becomes 140*100/270 = 51. Both
     * conversions round down by integer division.
     */
    private synchronized int showPopupWindow(int progress, int maxProgress) {
        int currProgress = progress;
        if (!mEnabled) {
            hidePopupWindow();
            return currProgress;
        }
        int markIndex = -1;
        int xPosition = -1;
        IMarksAdapter adapter = mMarksAdapter;
        int availableWidth = getAvailableWidth();
        // A maximum of 0 puts the centre at 0 instead of dividing by zero.
        int center = maxProgress > 0 ? progress * availableWidth / maxProgress : 0;
        int offset = adapter.getOffset(availableWidth);
        int minX = center - offset;
        int maxX = center + offset;
        int count = mCount;
        int x;
        for (int i = 0; i < count; i++) {
            x = adapter.getPosition(i, availableWidth);
            // Marks are checked in adapter order and the first one in range wins, even when a
            // later one is closer.
            if (x >= 0 && x <= availableWidth && x >= minX && x <= maxX) {
                currProgress = x * maxProgress / availableWidth;
                markIndex = i;
                xPosition = x;
                break;
            }
        }
        if (markIndex < 0) {
            hidePopupWindow();
            return currProgress;
        }
        // Same mark with its popup still showing: the popup stays where it is.
        if (markIndex == mLastIndex && null != mPopupWindow && mPopupWindow.isShowing()) {
            return currProgress;
        }
        mLastIndex = markIndex;
        // The old popup is closed before being re-anchored for the new mark.
        if (null != mPopupWindow) mPopupWindow.dismiss();
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        getLocationOnScreen(location);
        popupLocation.screenWidth = metrics.widthPixels;
        popupLocation.screenHeight = metrics.heightPixels;
        // Screen x is the view's left edge plus padding plus the mark's x; y is the distance from
        // the screen bottom up to the view's top, which matches BOTTOM gravity.
        popupLocation.xPosition = location[0] + getPaddingLeft() + xPosition;
        popupLocation.yPosition = popupLocation.screenHeight - location[1];
        popupLocation.xGravity = Gravity.LEFT;
        popupLocation.yGravity = Gravity.BOTTOM;
        popupLocation.targetHeight = getHeight();
        popupLocation.targetPaddingTop = getPaddingTop();
        popupLocation.targetPaddingBottom = getPaddingBottom();

        // The adapter may reuse the previous view and adjust popupLocation; a null view means
        // nothing is shown.
        View contentView = adapter.getPopupContent(mContentView, markIndex, popupLocation);
        if (null != contentView) {
            // A new view becomes the popup's content, and the window is created on first use; an
            // unchanged view keeps the existing window.
            if (contentView != mContentView) {
                mContentView = contentView;
                if (null == mPopupWindow) {
                    mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    mPopupWindow.setContentView(contentView);
                }
            }
            // Uses the gravity and position as the adapter left them.
            mPopupWindow.showAtLocation(this, popupLocation.xGravity | popupLocation.yGravity, popupLocation.xPosition, popupLocation.yPosition);
        }
        return currProgress;
    }

    private void hidePopupWindow() {
        // Reset so the next show of any mark is not skipped as a repeat.
        mLastIndex = -1;
        if (null != mPopupWindow) mPopupWindow.dismiss();
    }

    /**
     * Only a value different from the last one forwarded reaches the listener, so a snap followed
     * by setProgress yields one callback.
     */
    private void notifyProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mLastProgress != progress) {
            mLastProgress = progress;
            OnSeekBarChangeListener l = mOnSeekBarChangeListener;
            if (null != l) l.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    /**
     * Supplies the marks: whether they are enabled, how many, each mark's drawable and x position
     * within the available width, the snap distance in pixels, and the popup view for a mark.
     */
    public interface IMarksAdapter {

        boolean isEnabled();

        int getCount();

        Drawable getMark(int position);

        int getPosition(int position, int availableWidth);

        int getOffset(int availableWidth);

        View getPopupContent(View previousContentView, int position, PopupLocation popupLocation);
    }

    /**
     * Screen anchor for the popup, filled only by the enclosing bar; the adapter reads it and can
     * flip or shift it through the chainable methods.
     */
    public static final class PopupLocation {

        private int xGravity;
        private int yGravity;
        private int screenWidth;
        private int screenHeight;
        private int xPosition;
        private int yPosition;
        private int targetHeight;
        private int targetPaddingTop;
        private int targetPaddingBottom;

        private PopupLocation() {
        }

        public int getHorizontalGravity() {
            return xGravity;
        }

        public int getVerticalGravity() {
            return yGravity;
        }

        public int getScreenWidth() {
            return screenWidth;
        }

        public int getScreenHeight() {
            return screenHeight;
        }

        public int getTargetHeight() {
            return targetHeight;
        }

        public int getTargetPaddingTop() {
            return targetPaddingTop;
        }

        public int getTargetPaddingBottom() {
            return targetPaddingBottom;
        }

        /**
         * When the anchor lies past the screen's middle, x is re-measured from the right edge and
         * LEFT/RIGHT gravity is swapped, so the popup opens toward the centre. Example: screen
         * 1080 and x 800: 1600 > 1080, so x becomes 280 with RIGHT gravity.
         */
        public PopupLocation adjustHorizontally() {
            if (xPosition * 2 > screenWidth) {
                this.xPosition = screenWidth - xPosition;
                xGravity = xGravity == Gravity.LEFT ? Gravity.RIGHT : Gravity.LEFT;
            }
            return this;
        }

        /**
         * newY is the distance from the screen top to the target's bottom; when that is smaller
         * than the current bottom-based y, it replaces y and TOP/BOTTOM gravity is swapped.
         * Example: screen 1920, y 1800 (view top at 120) and height 60 give newY 180 < 1800, so y
         * becomes 180 with TOP gravity.
         */
        public PopupLocation adjustVertically() {
            int newY = screenHeight - yPosition + targetHeight;
            if (newY < yPosition) {
                this.yPosition = newY;
                yGravity = yGravity == Gravity.TOP ? Gravity.BOTTOM : Gravity.TOP;
            }
            return this;
        }

        /**
         * Subtracts the amounts, truncated to int; after a gravity swap the same subtraction moves
         * the popup the other way on screen.
         */
        public PopupLocation applyOffset(float x, float y) {
            this.xPosition -= (int) x;
            this.yPosition -= (int) y;
            return this;
        }
    }
}
