/*
 * Supplies a VideoSurfaceView whose player adapter is a GarlavoMediaPlayerAdapter, and chains its
 * three constructors to the matching superclass constructors.
 */
package com.garlavo.media.core.widget.surface.impl;

import android.content.Context;
import android.util.AttributeSet;

import com.garlavo.media.core.adapter.IMediaPlayerAdapter;
import com.garlavo.media.core.adapter.impl.GarlavoMediaPlayerAdapter;
import com.garlavo.media.core.exception.MediaException;
import com.garlavo.media.core.widget.surface.VideoSurfaceView;

/**
 * Surface view whose player adapter is a GarlavoMediaPlayerAdapter; constructors pass zero for the
 * styles not supplied.
 */
public class GarlavoVideoSurfaceView extends VideoSurfaceView {

    public GarlavoVideoSurfaceView(Context context) {
        super(context, 0);
    }

    public GarlavoVideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public GarlavoVideoSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
    }

    /**
     * Returns a new adapter on each call, built from this view's own context, and declares
     * MediaException to any caller.
     */
    @Override
    protected IMediaPlayerAdapter createMediaPlayerAdapter() throws MediaException {
        return new GarlavoMediaPlayerAdapter(getContext());
    }
}
