/*
 * onTouch runs a small state machine over mMode. ACTION_DOWN enters DRAG, a second finger far
 * enough away enters ZOOM, lifting one of two fingers drops back to DRAG, and the last finger up
 * or a cancel returns to NONE. Each step rebuilds mMatrix from mSavedMatrix plus the offset or
 * scale measured since that step began, so rounding does not build up over many move events.
 */
package com.garlavo.android.collegesports.activity.components;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Drags an ImageView's image with one finger and zooms it with two (pinch). Each touch starts from
 * the matrix the view shows (on the first one the view switches to a matrix scale type), so the
 * image does not jump, even when another listener moved or zoomed it before. A plain tap, with no
 * drag or pinch, is handed to the view's click listener.
 */
public class MultiPointTouchListener implements View.OnTouchListener {

    private static final int NONE = 0;

    private static final int DRAG = 1;

    private static final int ZOOM = 2;

    /**
     * Two fingers closer than this (in pixels) are too close to measure a pinch from.
     */
    private static final float MIN_ZOOM_SPACING = 10f;

    /**
     * The matrix applied to the view; mSavedMatrix holds its copy from the start of the current
     * drag or pinch.
     */
    private final Matrix mMatrix = new Matrix();

    private final Matrix mSavedMatrix = new Matrix();

    /**
     * Where the current drag began, in view coordinates; mMid is the centre of the pinch.
     */
    private final PointF mStart = new PointF();

    private final PointF mMid = new PointF();

    /**
     * Read only in ZOOM mode, which is entered only after a spacing above MIN_ZOOM_SPACING is
     * stored here, so the division never uses a tiny or zero value.
     */
    private float mOldDistance = 1f;

    private int mMode = NONE;

    /**
     * Set once the gesture drags past the touch slop or pinches, and read on ACTION_UP to decide
     * whether the gesture was a tap.
     */
    private boolean mMoved;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Switching the scale type changes how the view places the image, so the current
                // matrix is set back right away to keep the image where it was.
                mMatrix.set(view.getImageMatrix());
                if (view.getScaleType() != ImageView.ScaleType.MATRIX) {
                    view.setScaleType(ImageView.ScaleType.MATRIX);
                    view.setImageMatrix(mMatrix);
                }
                mSavedMatrix.set(mMatrix);
                mStart.set(event.getX(), event.getY());
                mMode = DRAG;
                mMoved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger that lands 10 pixels or less from the first leaves the mode at
                // DRAG, because that spacing is too small to scale from.
                mOldDistance = spacing(event);
                if (mOldDistance > MIN_ZOOM_SPACING) {
                    mSavedMatrix.set(mMatrix);
                    midPoint(mMid, event);
                    mMode = ZOOM;
                    // A pinch never counts as a tap, even if the fingers then stay still.
                    mMoved = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == DRAG) {
                    float dx = event.getX() - mStart.x;
                    float dy = event.getY() - mStart.y;
                    int touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    // Until the finger leaves the slop square the image stays still. With a slop
                    // of 8 px, a dx of 5 does nothing and a dx of 9 moves the image by 9. After
                    // that, mMoved stays true, so later small moves still drag.
                    if (!mMoved && Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) {
                        break;
                    }
                    mMoved = true;
                    mMatrix.set(mSavedMatrix);
                    mMatrix.postTranslate(dx, dy);
                } else if (mMode == ZOOM) {
                    float newDistance = spacing(event);
                    if (newDistance > MIN_ZOOM_SPACING) {
                        // Example: fingers 100 px apart at the start and 150 px now give scale 1.5
                        // about mMid. The scale is applied to the saved matrix, so each move sets
                        // the zoom instead of multiplying it again.
                        float scale = newDistance / mOldDistance;
                        mMatrix.set(mSavedMatrix);
                        mMatrix.postScale(scale, scale, mMid.x, mMid.y);
                    }
                }
                view.setImageMatrix(mMatrix);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left keeps dragging from where it is now.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                // Saving the matrix and restarting from the remaining finger keeps the image from
                // jumping by the distance between the two fingers.
                mSavedMatrix.set(mMatrix);
                mStart.set(event.getX(index), event.getY(index));
                mMode = DRAG;
                break;
            case MotionEvent.ACTION_UP:
                mMode = NONE;
                if (!mMoved) {
                    v.performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mMode = NONE;
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this listener.
        return true;
    }

    private float spacing(MotionEvent event) {
        // Distance between the first two pointers; it is only called while at least two are down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void midPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
    }
}
