/*
 * Animates a loading indicator by rewriting this view's text on a timer: a prefix followed by a
 * cycling number of pattern strings, padded with spaces to a fixed width. VideoLoadingHolder is
 * the posted Runnable and keeps the requested status apart from the running one, so hiding the
 * view pauses the loop and showing it again resumes it when loading was requested. startLoading
 * and stopLoading drive the loop; setVideoLoadingConfiguration supplies the prefix, pattern, point
 * limits and logging switch.
 */
package com.garlavo.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.garlavo.media.controller.widget.ILoadingVideo;

/**
 * 此View为播放器Loading页面的点点点功能
 * <p>如果在当前窗口没有显示，则不会进行文本的修改</p>
 */
@Deprecated
public class WaitingView extends TextView implements ILoadingVideo{
    private final static String TAG = "WaitingView";
    /**
     * Reused for every frame and emptied after each setText.
     */
    private StringBuilder mStringBuilder; // 用于缓存文本
    private Configuration mConfiguration;
    /**
     * Number of pattern repeats in the next frame, cycling from the minimum to the maximum.
     */
    private int mCurrPointCount; // 记录当前点的数量
    private VideoLoadingHolder mLoadingHolder; //等待点点点的Holder

    

    /**
     * 是否应该便于显示更新文本，以及更新文本的标志
     */
    private class VideoLoadingHolder implements Runnable {

        private final static int STATUS_UNKNOWN = 0;
        private final static int STATUS_LOADING = 1;
        private final static int STATUS_STOP    = 2;

        private long mDelay;
        /**
         * What the caller asked for; it survives a hide so a later VISIBLE can resume the loop.
         */
        private int mTargetStatus = STATUS_UNKNOWN;
        /**
         * Whether the loop reposts itself; only LOADING keeps it going.
         */
        private int mCurrentStatus = STATUS_UNKNOWN;

        /**
         * Records the request and delay; the loop starts only if the view is shown, otherwise
         * onVisibilityChanged starts it later. Pending callbacks are removed first so only one
         * loop runs.
         */
        public void start(long delay) {
            mDelay = delay;
            mTargetStatus = STATUS_LOADING;
            if (isShown()) {
                mCurrentStatus = STATUS_LOADING;
                WaitingView.this.removeCallbacks(this);
                WaitingView.this.postDelayed(this, delay);
            }
        }

        /**
         * With false, as on hide, only pending frames are cancelled and the target stays LOADING
         * for a later resume; with true both statuses become STOP.
         */
        public void stop(boolean isSetStatus) {
            if(isSetStatus) {
                mCurrentStatus = STATUS_STOP;
                mTargetStatus = STATUS_STOP;
            }
            WaitingView.this.removeCallbacks(this);
        }

        public long getDelay(){
            return mDelay;
        }

        public int getTargetStatus(){
            return mTargetStatus;
        }

        @Override
        public void run() {
            // Renders one frame and, while loading and visible, schedules the next.
            if(mTargetStatus != STATUS_STOP) {

                logger("VideoLoadingRunnable run");

                int maxPointCount = mConfiguration.getMaxPointCount();
                int minPointCount = mConfiguration.getMinPointCount();
                if (mStringBuilder.length() == 0) {
                    mStringBuilder.append(mConfiguration.getStringPrefix());
                }
                // Example: maximum 3, count 2 and pattern "." give the prefix plus ".. ", so the
                // text keeps the same width.
                for (int i = 0; i < maxPointCount; ++i) {
                    if (i < mCurrPointCount) {
                        mStringBuilder.append(mConfiguration.getStringPattern());
                    } else {
                        mStringBuilder.append(" ");
                    }
                }
                setText(mStringBuilder.toString());
                mStringBuilder.setLength(0);

                // The count wraps to the minimum after the maximum. Example: minimum 1, maximum 3
                // gives 1, 2, 3, 1.
                ++mCurrPointCount;
                if (mCurrPointCount > maxPointCount) {
                    mCurrPointCount = minPointCount;
                }

                // 为下一次循环做准备
                if (mCurrentStatus == STATUS_LOADING && isShown()) {
                    // A stop or hide ends the chain here, since no further post is made.
                    WaitingView.this.postDelayed(this, mDelay);
                }
            }
        }
    }


    public WaitingView(Context context, AttributeSet attr) {
        super(context, attr);
        initialize();
        mLoadingHolder = new VideoLoadingHolder();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        logger("onVisibilityChanged " + visibility);

        // Guards calls that arrive before the constructor has created the holder.
        if(mLoadingHolder == null) {
            return;
        }

        // 根据status更新文本
        if(visibility == VISIBLE && mLoadingHolder.getTargetStatus() == VideoLoadingHolder.STATUS_LOADING){
            // Resumes at the stored delay only when loading was requested.
            mLoadingHolder.start(mLoadingHolder.getDelay());
        } else if(visibility == INVISIBLE || visibility == GONE) {
            mLoadingHolder.stop(false);
        }
    }

    public void startLoading() {
        startLoading(750);
    }

    @Override
    public void startLoading(int delay) {
        // Delays below 100 ms fall back to 750 ms.
        if(delay < 100){
            delay = 750;
        }
        mLoadingHolder.start(delay);
    }

    @Override
    public void stopLoading() {
        if(mLoadingHolder != null) {
            mLoadingHolder.stop(true);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // Hiding uses GONE, which through onVisibilityChanged pauses the loop.
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setVideoLoadingConfiguration(Configuration configuration) {
        mConfiguration = configuration;
        // Restarts the dot cycle at the new configuration's minimum.
        mCurrPointCount = mConfiguration.getMinPointCount();
    }

    private void initialize() {
        // Starts at one point with a default configuration until another is set.
        mCurrPointCount = 1;
        mConfiguration = new Configuration();
        mStringBuilder = new StringBuilder();
    }

    private void logger(String logMessage) {
        if(mConfiguration != null && mConfiguration.isPrintLog()) {
            Log.i(TAG, logMessage);
        }
    }
}
