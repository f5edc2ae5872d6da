/*
 * Animates a loading text in a TextView: a Runnable posted on the view rebuilds the text as the
 * prefix, the pattern repeated the current count, and spaces up to the maximum count, then reposts
 * itself after the delay. The holder keeps a target status, what the caller asked for, apart from
 * the current status, what is actually running. Hiding the view therefore pauses the animation and
 * showing it again resumes it, unless stopLoading was called.
 */
package com.garlavo.media.controller.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class LoadingVideo extends TextView implements ILoadingVideo
{

    private static final String TAG = "VideoLoadingView";

    private int mCurrPointCount;

    private Configuration mConfiguration;

    private StringBuilder mStringBuilder;

    private VideoLoadingHolder mLoadingHolder;

    public LoadingVideo(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize();
        mLoadingHolder = new VideoLoadingHolder();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);
        logger("onVisibilityChanged " + visibility);
        // The null check covers calls that arrive before the constructor has assigned the holder.
        if (mLoadingHolder != null)
        {
            if (visibility == View.VISIBLE && mLoadingHolder.getTargetStatus() == VideoLoadingHolder.STATUS_LOADING)
            {
                mLoadingHolder.start(mLoadingHolder.getDelay());
            }
            else if (visibility == View.INVISIBLE || visibility == View.GONE)
            {
                // Passing false keeps the target status, so the VISIBLE branch above can resume
                // the animation later.
                mLoadingHolder.stop(false);
            }
        }
    }

    public void startLoading()
    {
        startLoading(Configuration.DELAY_DEFAULT_TIME);
    }

    @Override
    public void startLoading(int delay)
    {
        int startDelay = delay;
        // Delays under 100 ms are replaced by 750 ms; the same value also sets the repeat
        // interval.
        if (delay < 100)
            startDelay = Configuration.DELAY_DEFAULT_TIME;
        mLoadingHolder.start(startDelay);
    }

    @Override
    public void stopLoading()
    {
        if (mLoadingHolder != null)
            mLoadingHolder.stop(true);
    }

    @Override
    public void setVisible(boolean visible)
    {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setVideoLoadingConfiguration(Configuration configuration)
    {
        mConfiguration = configuration;
        // Restarts the animation count at the new minimum.
        mCurrPointCount = mConfiguration.getMinPointCount();
    }

    private void initialize()
    {
        mCurrPointCount = Configuration.DEFAULT_MINCOUNT;
        mConfiguration = new Configuration();
        mStringBuilder = new StringBuilder();
    }

    private void logger(String log)
    {
        if (mConfiguration != null && mConfiguration.isPrintLog())
            Log.i(TAG, log);
    }

    private class VideoLoadingHolder implements Runnable
    {

        private static final int STATUS_UNKNOWN = 0;

        private static final int STATUS_LOADING = 1;

        private static final int STATUS_STOP = 2;

        private int mTargetStatus = STATUS_UNKNOWN;

        private int mCurrentStatus = STATUS_UNKNOWN;

        private long mDelay;

        @Override
        public void run()
        {
            if (mTargetStatus == STATUS_STOP) return;

            int max_count = mConfiguration.getMaxPointCount();
            int min_count = mConfiguration.getMinPointCount();

            if (mStringBuilder.length() == 0)
                mStringBuilder.append(mConfiguration.getStringPrefix());

            // Example with prefix "Wait", pattern ".", min 1 and max 3: successive runs show
            // "Wait.  ", "Wait.. ", "Wait..." and then "Wait.  " again.
            for (int i = 0; i < max_count; i++)
            {
                if (i < mCurrPointCount)
                {
                    mStringBuilder.append(mConfiguration.getStringPattern());
                }
                else
                {
                    mStringBuilder.append(" ");
                }
            }
            setText(mStringBuilder.toString());
            mStringBuilder.setLength(0);

            mCurrPointCount++;
            if (mCurrPointCount > max_count)
            {
                mCurrPointCount = min_count;
            }

            // Reposts only while running and shown; otherwise the chain ends until start is called
            // again or the view becomes visible.
            if (mCurrentStatus == STATUS_LOADING && isShown()) postDelayed(this, mDelay);
        }

        public VideoLoadingHolder()
        {

        }

        public void start(long delay)
        {
            mTargetStatus = STATUS_LOADING;
            mDelay = delay;
            // When not shown only the target and delay are stored, and onVisibilityChanged starts
            // the posting later.
            if (isShown())
            {
                mCurrentStatus = STATUS_LOADING;
                // Removing first keeps a repeated start from posting a second chain.
                removeCallbacks(this);
                postDelayed(this, delay);
            }
        }

        public void stop(boolean isSetStatus)
        {
            if (isSetStatus)
                mCurrentStatus = mTargetStatus = STATUS_STOP;
            removeCallbacks(this);
        }

        public long getDelay()
        {
            return mDelay;
        }

        public int getTargetStatus()
        {
            return mTargetStatus;
        }

    }

}
