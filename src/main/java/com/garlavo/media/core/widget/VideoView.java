/*
 * Hosts video playback in a layout that holds at most one surface view and one controller view,
 * both added only through the superclass so outside callers cannot add children. Values passed to
 * the setters are cached in fields and forwarded to the current surface if one exists, and every
 * cached value is replayed onto each surface that openVideo creates. A media provider must be set
 * before openVideo, which asks the provider for a surface type and rebuilds the surface when that
 * type changes. Playback calls and queries made while no surface exists do nothing or return zero,
 * false or null.
 */
package com.garlavo.media.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garlavo.media.core.bean.MediaInformation;
import com.garlavo.media.core.bean.MediaStatus;
import com.garlavo.media.core.logger.ILogger;
import com.garlavo.media.core.provider.IMediaProvider;
import com.garlavo.media.core.widget.controller.AbstractVideoControllerView;
import com.garlavo.media.core.widget.surface.VideoSurfaceView;

import java.util.Map;

/**
 * A complete video view for easy to use video component.
 */
public class VideoView extends RelativeLayout
{

    /**
     * Opaque black in ARGB form, set as the background in both constructors so any area not
     * covered by the centred, wrap-content surface shows black.
     */
    public static final int VIDEO_BACKGROUND_COLOR = 0xFF000000;

    /**
     * Null until the first openVideo and again after releaseCompletely; replaced when the provider
     * reports a different surface type.
     */
    private VideoSurfaceView mVideoSurfaceView;
    private AbstractVideoControllerView mVideoControllerView;
    private IMediaProvider mMediaProvider;

    /**
     * The fields from here down hold the last values given to the setters, so a newly created
     * surface gets the same configuration.
     */
    private Map<String, String> mHeaders;
    private boolean mTemporaryDetach;
    private boolean mSupportScrolling;
    private int mBandwidth;
    private int mBandwidthThreshold;
    private ILogger mLogger;
    private boolean mLooping = false;
    private boolean mVideoEnabled = true;
    private boolean mScreenOnWhilePlaying = false;

    public VideoView(Context context)
    {
        super(context);
        // Start from the surface's default threshold so a surface created before
        // setBandwidthThreshold is called still gets a defined value.
        mBandwidthThreshold = VideoSurfaceView.MBR_DEFAULT_BANDWIDTH_THRESHOLD;
        setBackgroundColor(VIDEO_BACKGROUND_COLOR);
    }

    public VideoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mBandwidthThreshold = VideoSurfaceView.MBR_DEFAULT_BANDWIDTH_THRESHOLD;
        setBackgroundColor(VIDEO_BACKGROUND_COLOR);
    }

    /**
     * Every public addView overload throws; the surface and controller are added through
     * super.addView, which skips these overrides.
     */
    @Override
    public void addView(View child)
    {
        throw new IllegalStateException("Don't add child to VideoView.");
    }

    @Override
    public void addView(View child, int index)
    {
        throw new IllegalStateException("Don't add child to VideoView.");
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params)
    {
        throw new IllegalStateException("Don't add child to VideoView.");
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params)
    {
        throw new IllegalStateException("Don't add child to VideoView.");
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // On a normal detach the controller is unbound and removed; with temporary detach enabled
        // it stays in place across the detach.
        if (!mTemporaryDetach)
        {
            setController(null);
        }
    }

    /**
     * Start open video for the given data source.
     *
     * @param dataSource: the url.
     */
    public void openVideo(String dataSource)
    {
        // Wraps the URL in a MediaInformation and takes the same path as the overload below, so it
        // throws IllegalStateException when no provider is set.
        openVideo(new MediaInformation(dataSource));
    }

    /**
     * Start open video for specific dataSourceType.
     *
     * @param dataSource:     the url.
     * @param dataSourceType: the data source type.
     */
    public void openVideo(String dataSource, int dataSourceType)
    {
        openVideo(new MediaInformation(dataSource, dataSourceType));
    }

    /**
     * Open a video with detail media information.
     *
     * @param mediaInformation: the media information.
     */
    public void openVideo(MediaInformation mediaInformation) throws IllegalStateException, IllegalArgumentException
    {
        // Without a provider no surface type can be chosen, so fail before touching the current
        // surface.
        if (mMediaProvider == null)
        {
            throw new IllegalStateException("The media player adapter provider has not been set.");
        }
        //init a player adapter by the media provider.
        mMediaProvider.initialize(mediaInformation);

        //create a surface view of the provider's surface type if needed.
        int surfaceType = mMediaProvider.getSurfaceType();
        // The type is read after initialize, so it reflects the provider as set up for this media;
        // a surface of the same type is reused, and a different type replaces it.
        if (mVideoSurfaceView != null)
        {
            //if the surface type is changed
            //we need re-create the surface view.
            if (mVideoSurfaceView.surfaceType != surfaceType)
            {
                // Release and unhook logger and controller before removing, so the discarded
                // surface no longer reports to either.
                mVideoSurfaceView.release();
                mVideoSurfaceView.setLogger(null);
                mVideoSurfaceView.setController(null);
                removeView(mVideoSurfaceView);
                // The replacement is built from the cached settings, so values given to the old
                // surface carry over.
                mVideoSurfaceView = createVideoSurfaceView(surfaceType);
            }
        }
        else
        {
            mVideoSurfaceView = createVideoSurfaceView(surfaceType);
        }

        //open the media information.
        mVideoSurfaceView.openVideo(mediaInformation);
    }

    public void resume()
    {
        if (mVideoSurfaceView != null)
        {
            mVideoSurfaceView.resume();
        }
    }

    public void pause()
    {
        if (mVideoSurfaceView != null)
        {
            mVideoSurfaceView.pause();
        }
    }

    public void seekTo(int millsec)
    {
        if (mVideoSurfaceView != null)
        {
            mVideoSurfaceView.seekTo(millsec);
        }
    }

    /**
     * Keeps the surface attached and configured, so a later openVideo reuses it when the surface
     * type is unchanged.
     */
    public void release()
    {
        if (mVideoSurfaceView != null)
        {
            mVideoSurfaceView.release();
        }
    }

    /**
     * Unlike release, also unhooks, removes and forgets the surface, so queries return defaults
     * and the next openVideo builds a fresh surface from the cached settings.
     */
    public void releaseCompletely()
    {
        if (mVideoSurfaceView != null)
        {
            mVideoSurfaceView.release();
            mVideoSurfaceView.setLogger(null);
            mVideoSurfaceView.setController(null);
            removeView(mVideoSurfaceView);
            mVideoSurfaceView = null;
        }
    }

    /**
     * This and each query below return null, zero or false while no surface exists.
     */
    public MediaInformation getMediaInformation()
    {
        return mVideoSurfaceView != null ? mVideoSurfaceView.getMediaInformation() : null;
    }

    public MediaStatus getMediaStatus()
    {
        return mVideoSurfaceView != null ? mVideoSurfaceView.getMediaStatus() : null;
    }

    public int getDataSourceType()
    {
        return mVideoSurfaceView != null ? mVideoSurfaceView.getDataSourceType() : 0;
    }

    public boolean isInPlaybackState()
    {
        return mVideoSurfaceView != null && mVideoSurfaceView.isInPlaybackState();
    }

    public boolean isPlaying()
    {
        return mVideoSurfaceView != null && mVideoSurfaceView.isPlaying();
    }

    public boolean isSupportAutoMbr()
    {
        return mVideoSurfaceView != null && mVideoSurfaceView.isSupportAutoMbr();
    }

    public int getCurrentPosition()
    {
        return mVideoSurfaceView != null ? mVideoSurfaceView.getCurrentPosition() : 0;
    }

    public String getClosedCaption() {
        return mVideoSurfaceView != null ? mVideoSurfaceView.getClosedCaption() : null;
    }

    public int getDuration()
    {
        return mVideoSurfaceView != null ? mVideoSurfaceView.getDuration() : 0;
    }

    public SurfaceView getVideoSurfaceView()
    {
        return mVideoSurfaceView;
    }

    public long[] getTimestampRange()
    {
        return mVideoSurfaceView != null ? mVideoSurfaceView.getTimestampRange() : null;
    }

    /**
     * Cached even with no surface so createVideoSurfaceView can pass it on; the setters through
     * setVideoEnabled follow the same store-then-forward pattern, while selectClosedCaption is
     * only forwarded and not replayed on a new surface.
     */
    public void setMediaProvider(IMediaProvider mediaProvider)
    {
        mMediaProvider = mediaProvider;
        if (mVideoSurfaceView != null)
        {
            mVideoSurfaceView.setMediaProvider(mediaProvider);
        }
    }

    public void setHeaders(Map<String, String> headers)
    {
        mHeaders = headers;
        if (mVideoSurfaceView != null)
        {
            mVideoSurfaceView.setHeaders(headers);
        }
    }

    /**
     * Also read by onDetachedFromWindow to decide whether to drop the controller.
     */
    public void setTemporaryDetach(boolean enable)
    {
        mTemporaryDetach = enable;
        if (mVideoSurfaceView != null)
        {
            mVideoSurfaceView.setTemporaryDetach(enable);
        }
    }

    public void setSupportScrolling(boolean supportScrolling)
    {
        mSupportScrolling = supportScrolling;
        if (mVideoSurfaceView != null)
        {
            mVideoSurfaceView.setSupportScrolling(supportScrolling);
        }
    }

    public void setBandwidth(int bandwidth)
    {
        mBandwidth = bandwidth;
        if (mVideoSurfaceView != null)
        {
            mVideoSurfaceView.setBandwidth(bandwidth);
        }
    }

    /**
     * Only an alias that calls setBandwidth.
     */
    @Deprecated
    public void switchTo(int bandwidth)
    {
        setBandwidth(bandwidth);
    }

    public void setBandwidthThreshold(int threshold)
    {
        mBandwidthThreshold = threshold;
        if (mVideoSurfaceView != null)
        {
            mVideoSurfaceView.setBandwidthThreshold(threshold);
        }
    }

    /**
     * Example: replacing controller A with B moves A's layout params to B, calls
     * A.onBindVideoView(null), removes A, then binds B; passing null just unbinds and removes A.
     * The first controller, having no predecessor, gets full-size centred params.
     */
    public void setController(AbstractVideoControllerView controller)
    {
        LayoutParams layoutParams = null;
        if (mVideoControllerView != null)
        {
            layoutParams = (LayoutParams) mVideoControllerView.getLayoutParams();
            // Tell the old controller it is unbound before it leaves the layout.
            mVideoControllerView.onBindVideoView(null);
            removeView(mVideoControllerView);
        }

        mVideoControllerView = controller;

        if (controller != null)
        {
            if (layoutParams == null)
            {
                layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            controller.setLayoutParams(layoutParams);
            controller.onBindVideoView(this);
            // Index -1 appends the controller after the surface, which sits at index 0, so the
            // controller is drawn on top.
            super.addView(controller, -1, layoutParams);
        }

        if (mVideoSurfaceView != null)
        {
            // Keep the surface's controller in step with this view's, including null.
            mVideoSurfaceView.setController(controller);
        }
    }

    public void setLogger(ILogger logger)
    {
        mLogger = logger;
        if (mVideoSurfaceView != null)
        {
            mVideoSurfaceView.setLogger(logger);
        }
    }

    public void setLooping(boolean looping)
    {
        mLooping = looping;
        if (mVideoSurfaceView != null)
        {
            mVideoSurfaceView.setLooping(looping);
        }
    }

    public void setScreenOnWhilePlaying(boolean screenOnWhilePlaying)
    {
        mScreenOnWhilePlaying = screenOnWhilePlaying;
        if (mVideoSurfaceView != null)
        {
            mVideoSurfaceView.setScreenOnWhilePlaying(screenOnWhilePlaying);
        }
    }

    public void setVideoEnabled(boolean enabled)
    {
        mVideoEnabled = enabled;
        if (mVideoSurfaceView != null)
        {
            mVideoSurfaceView.setVideoEnabled(enabled);
        }
    }

    public void selectClosedCaption(int trackIndex) {
        if (mVideoSurfaceView != null)
        {
            mVideoSurfaceView.selectClosedCaption(trackIndex);
        }
    }

    /**
     * Builds a surface of the given type at wrap-content size, centred, copies every cached
     * setting onto it before adding it, and inserts it at index 0 beneath any controller.
     */
    private VideoSurfaceView createVideoSurfaceView(int surfaceType)
    {
        VideoSurfaceView surfaceView = new VideoSurfaceView(getContext(), surfaceType);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceView.setLayoutParams(layoutParams);
        surfaceView.setController(mVideoControllerView);
        surfaceView.setMediaProvider(mMediaProvider);
        surfaceView.setHeaders(mHeaders);
        surfaceView.setTemporaryDetach(mTemporaryDetach);
        surfaceView.setSupportScrolling(mSupportScrolling);
        surfaceView.setBandwidth(mBandwidth);
        surfaceView.setBandwidthThreshold(mBandwidthThreshold);
        surfaceView.setLogger(mLogger);
        surfaceView.setLooping(mLooping);
        surfaceView.setScreenOnWhilePlaying(mScreenOnWhilePlaying);
        surfaceView.setVideoEnabled(mVideoEnabled);
        super.addView(surfaceView, 0, layoutParams);
        return surfaceView;
    }

}
