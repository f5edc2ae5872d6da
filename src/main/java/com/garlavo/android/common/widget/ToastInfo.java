/*
 * Holds the text and style settings for one toast, with chainable setters, and pools spare
 * instances in a small linked list. obtain takes the pool head, or allocates, and resets every
 * field to defaults; recycle pushes an instance back while the pool holds fewer than
 * MAX_POOL_SIZE. Both pool operations lock on one shared object.
 */
package com.garlavo.android.common.widget;

import android.graphics.Color;
import android.view.Gravity;

import java.io.Serializable;

public class ToastInfo implements Serializable {

    /**
     * Repeat policy read by MyToast's checkSameText.
     */
    public enum MODEL {
        /** 每次都显示 */
        EVERYCALL,
        /** 超过一定时间才允许显示 */
        OUTLIMITTIME;
    }

    private static final long serialVersionUID = 1L;

    private CharSequence mText;
    private int mDuration;
    private int mBackgroundColor;
    private int mTextColor;
    private float mTextSize;
    private boolean mSingleLine;
    private int mLimitSeconds;
    private MODEL mModel;
    private int mTextGravity;

    /**
     * Pops and unlinks the pool head under the lock; both paths apply the defaults, so a caller
     * never sees settings left by an earlier use.
     */
    public static ToastInfo obtain() {
        synchronized (mPoolSync) {
            if (null != mPool) {
                ToastInfo m = mPool;
                mPool = m.mNext;
                m.mNext = null;
                m.setDefault();
                sPoolSize--;
                return m;
            }
        }
        return new ToastInfo().setDefault();
    }

    /**
     * Defaults: short duration, white size-16 text on a dark, mostly opaque background, single
     * line, centred, shown on every call, with a 60-second repeat window.
     */
    private ToastInfo setDefault() {
        mText = "You're Off-Line Right Now."; //$NON-NLS-1$
        mDuration = ToastManager.LENGTH_SHORT;
        mTextColor = Color.WHITE;
        mTextSize = 16;
        mSingleLine = true;
        mBackgroundColor = 0xee282828;
        mLimitSeconds = 60;
        mModel = MODEL.EVERYCALL;

        mTextGravity = Gravity.CENTER;
        return this;
    }

    /**
     * Pushes this instance onto the pool head unless the pool is full, in which case it is simply
     * dropped. The caller must not use it afterwards, since obtain may hand it out again and reset
     * it.
     */
    public void recycle() {
        synchronized (mPoolSync) {
            if (sPoolSize < MAX_POOL_SIZE) {
                mNext = mPool;
                mPool = this;
                sPoolSize++;
            }
        }
    }

    private ToastInfo() {
    }

    private static final Object mPoolSync = new Object();
    private static ToastInfo mPool;
    private static int sPoolSize = 0;
    /**
     * Cap on pooled instances; recycling beyond it leaves the object to garbage collection.
     */
    private static final int MAX_POOL_SIZE = 3;

    /**
     * Link to the next pooled instance; obtain clears it.
     */
    private ToastInfo mNext;

    public CharSequence getText() {
        return mText;
    }

    public ToastInfo setText(CharSequence mText) {
        this.mText = mText;
        return this;
    }

    public int getDuration() {
        return mDuration;
    }

    public ToastInfo setDuration(int mDuration) {
        this.mDuration = mDuration;
        return this;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public ToastInfo setTextColor(int mTextColor) {
        this.mTextColor = mTextColor;
        return this;
    }
    
    public float getTextSize() {
        return mTextSize;
    }
    
    public ToastInfo setTextSize(float mTextSize) {
        this.mTextSize = mTextSize;
        return this;
    }

    public boolean isSingleLine() {
        return mSingleLine;
    }

    public ToastInfo setSingleLine(boolean mSingleLine) {
        this.mSingleLine = mSingleLine;
        return this;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public ToastInfo setBackgroundColor(int mBackgroundColor) {
        this.mBackgroundColor = mBackgroundColor;
        return this;
    }

    public int getLimitSeconds() {
        return mLimitSeconds;
    }

    public ToastInfo setLimitSeconds(int mLimitSeconds) {
        this.mLimitSeconds = mLimitSeconds;
        return this;
    }

    public MODEL getModel() {
        return mModel;
    }
    
    public ToastInfo setModel(MODEL m) {
        this.mModel = m;
        return this;
    }


    public int getTextGravity() {
        return mTextGravity;
    }

    public ToastInfo setTextGravity(int mTextGravity) {
        this.mTextGravity = mTextGravity;
        return this;
    }
    
}
