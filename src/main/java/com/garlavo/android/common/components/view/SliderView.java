/*
 * initialize must run after the children are inflated, because it finds the content by id and
 * hides it. toggle then flips mShow, measures the content if it has no height yet, and animates
 * its translationY between 0 and that height. The end action hides the content only after a
 * closing slide and then notifies the listener, so visibility and the callback follow the
 * animation rather than the call.
 */
package com.garlavo.android.common.components.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

/**
 * A LinearLayout holding a content view (found by id inside it) above a handle. The content
 * starts hidden (GONE). toggle() slides it out from behind the handle, or back behind it, and
 * the listener hears the new state when the slide ends.
 */
public class SliderView extends LinearLayout {

    public static interface OnStateChangedListener {
        public void onStateChanged(boolean currShow);
    }

    private static final long DURATION = 300L;

    private View mContent;
    private Interpolator mInterpolator;
    private OnStateChangedListener mOnStateChangedListener;
    /**
     * True while the content is shown or sliding in; it is flipped at the start of toggle, before
     * the slide runs.
     */
    private boolean mShow;

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(int handleId, int contentId, Interpolator interpolator) {
        mContent = findViewById(contentId);
        mInterpolator = interpolator;
        mShow = false;
        mContent.setVisibility(View.GONE);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mOnStateChangedListener = listener;
    }

    public boolean isShow() {
        return mShow;
    }

    /**
     * Changes the state at once (isShow answers the new one) and slides the content.
     */
    public void toggle() {
        mShow = !mShow;
        // Copied into a final local so the end action reports this toggle's state, even if a later
        // toggle changes mShow first.
        final boolean show = mShow;
        float hiddenOffset = getHiddenOffset();
        // Reopening during a closing slide finds the content still VISIBLE, so it is not jumped to
        // the hidden offset and the slide reverses from where it is. The cancelled slide's end
        // action does not run, because ViewPropertyAnimator skips withEndAction on cancel.
        if (show && mContent.getVisibility() != View.VISIBLE) {
            mContent.setTranslationY(hiddenOffset);
            mContent.setVisibility(View.VISIBLE);
        }
        mContent.animate().translationY(show ? 0f : hiddenOffset).setDuration(DURATION)
                .setInterpolator(mInterpolator).withEndAction(new Runnable() {

                    @Override
                    public void run() {
                        if (!show) {
                            mContent.setVisibility(View.GONE);
                        }
                        if (mOnStateChangedListener != null) {
                            mOnStateChangedListener.onStateChanged(show);
                        }
                    }
                });
    }

    /**
     * The content hides downwards, behind the handle below it.
     */
    private float getHiddenOffset() {
        int height = mContent.getHeight();
        // Height is 0 while the content has never been laid out, since it starts GONE. It is then
        // measured against this view's width with its own layout params. For example, at width 480
        // with a wrap_content height, the offset is the height the content wants at 480 px wide.
        if (height == 0) {
            ViewGroup.LayoutParams params = mContent.getLayoutParams();
            mContent.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), 0,
                    params.width), getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
                    params.height));
            height = mContent.getMeasuredHeight();
        }
        return height;
    }
}
