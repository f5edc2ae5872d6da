/*
 * Gives controllers a base whose constructors only pass through to AbstractVideoControllerView and
 * whose onBindVideoView ignores the view; it stays abstract, so subclasses still implement the
 * IVideoController events.
 */
package com.garlavo.media.core.widget.controller;

import android.content.Context;
import android.util.AttributeSet;

import com.garlavo.media.core.widget.VideoView;

/**
 * This class is a base class for the controller
 */
public abstract class NLVideoController extends AbstractVideoControllerView
{
    public NLVideoController(Context context)
    {
        super(context);
    }

    public NLVideoController(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public NLVideoController(Context context, AttributeSet attrs, int defStyles)
    {
        super(context, attrs, defStyles);
    }

    /**
     * Ignores both binding and unbinding with null; override to keep the VideoView.
     */
    @Override
    public void onBindVideoView(VideoView videoView)
    {
    }
}
