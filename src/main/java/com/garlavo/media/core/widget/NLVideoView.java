/*
 * Makes a VideoView that installs a GarlavoMediaProvider, built with the fixed argument 127, from
 * either constructor, so openVideo can be called without first setting a provider.
 */
package com.garlavo.media.core.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.garlavo.media.core.provider.impl.GarlavoMediaProvider;

/**
 * The implementation of VideoView. Use GarlavoMediaProvider to play the video.
 */
public class NLVideoView extends VideoView
{

    public NLVideoView(Context context)
    {
        super(context);
        initialize();
    }

    public NLVideoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize();
    }

    private void initialize()
    {
        setMediaProvider(new GarlavoMediaProvider(127));
    }

}
