package com.garlavo.media.core.widget.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.garlavo.media.core.widget.VideoView;

/**
 * This view is the controller view for VideoView.
 */
public abstract class AbstractVideoControllerView extends RelativeLayout implements IVideoController
{

    /**
     * Every constructor clears the will-not-draw flag a ViewGroup sets by default, so onDraw
     * overrides in subclasses actually get called.
     */
    public AbstractVideoControllerView(Context context)
    {
        super(context);
        setWillNotDraw(false);
    }

    public AbstractVideoControllerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public AbstractVideoControllerView(Context context, AttributeSet attrs, int defStyles)
    {
        super(context, attrs, defStyles);
        setWillNotDraw(false);
    }

    /**
     * This function called when the controller has been binded into a VideoView,
     * or with null when it is unbound.
     * @param videoView: The parent video view.
     */
    public abstract void onBindVideoView(VideoView videoView);

}
