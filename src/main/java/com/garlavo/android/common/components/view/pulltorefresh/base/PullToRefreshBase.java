/*
 * Runs a small state machine on touch events. A drag starts through isPull in either handler, each
 * move goes to pullTo, which sizes the header and picks between the pull and release states, and
 * the lift goes to release. STATE_PULL_TO_REFRESH is the rest state, STATE_RELEASE_TO_REFRESH
 * holds while the header is open past its full height, and STATE_REFRESHING follows a release and
 * lasts until onRefreshComplete. No new pull can start while refreshing, so the caller must end
 * every refresh with onRefreshComplete. Subclasses supply the inner view, and through
 * isReadyForPullDown they say when it shows its top.
 */
package com.garlavo.android.common.components.view.pulltorefresh.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlavo.android.collegesports.basename.R;

/**
 * A vertical container around one refreshable view T. A header (layout pull_to_refresh_header)
 * sits above T and starts with no height. When T is at its top and the user drags down, the
 * header opens with half the drag. Opened past its own height, its label changes to "release",
 * and letting go then keeps it open in the refreshing state and calls
 * OnRefreshListener.onRefresh. onRefreshComplete closes it again.
 * <p>
 * Children given in XML are added to T.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public static enum Mode {
        DISABLED, PULL_DOWN_FROM_TOP
    }

    public static interface OnRefreshListener<V extends View> {
        public void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The header opens by the drag distance divided by this: a 300 pixel drag opens it by 150.
     */
    private static final float FRICTION = 2.0f;

    private static final int STATE_PULL_TO_REFRESH = 0;
    private static final int STATE_RELEASE_TO_REFRESH = 1;
    private static final int STATE_REFRESHING = 2;

    private T mRefreshableView;
    private LoadingView mHeader;
    private Mode mMode = Mode.PULL_DOWN_FROM_TOP;
    private OnRefreshListener<T> mOnRefreshListener;

    private int mState = STATE_PULL_TO_REFRESH;
    private boolean mPulling;
    /**
     * Start of the gesture; pullTo measures the drag from mInitialY, slop included.
     */
    private float mInitialX;
    private float mInitialY;
    private final int mTouchSlop;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // Runs inside this constructor, before any subclass field initializer or constructor body,
        // so implementations may not rely on subclass fields.
        mRefreshableView = createRefreshableView(context);
        mHeader = new LoadingView(context);

        // super.addView is used because this class's addView sends children to the refreshable
        // view. The header starts at height 0. The refreshable view gets height 0 with weight 1,
        // so it fills all the space left.
        super.addView(mHeader.mView, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableView, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context);

    protected abstract boolean isReadyForPullDown();

    /**
     * Views inflated as children of this one go into the refreshable view.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setLastUpdatedLabel(CharSequence label) {
        mHeader.setSubText(label);
    }

    public final void onRefreshComplete() {
        // Outside a refresh this does nothing, so a late or repeated call can't close a header the
        // user is pulling.
        if (mState == STATE_REFRESHING) {
            reset();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When disabled, both handlers return false and touches pass on untouched.
        if (mMode == Mode.DISABLED) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            startTouch(event);
            break;
        case MotionEvent.ACTION_MOVE:
            if (!mPulling) {
                mPulling = isPull(event);
            }
            break;
        }
        // Once a pull is recognised, the container takes the gesture from the refreshable view,
        // which gets a cancel.
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            startTouch(event);
            // Claims the gesture when no child consumed the down.
            return true;
        case MotionEvent.ACTION_MOVE:
            if (!mPulling) {
                mPulling = isPull(event);
            }
            if (mPulling) {
                // event.getY is relative to this container, which stays in place while the header
                // grows inside it, so the measured distance stays steady.
                pullTo(event.getY());
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // A cancel ends a pull like a lift.
            if (mPulling) {
                release();
                mPulling = false;
            }
            return true;
        }
        return false;
    }

    private void startTouch(MotionEvent event) {
        mInitialX = event.getX();
        mInitialY = event.getY();
        mPulling = false;
    }

    /**
     * A pull starts with a mostly vertical move down past the touch slop, while no refresh is
     * running.
     */
    private boolean isPull(MotionEvent event) {
        float dy = event.getY() - mInitialY;
        float dx = event.getX() - mInitialX;
        // dy must be positive, so an upward drag never starts a pull. With a slop of 16, dy 20 and
        // dx 10 counts when the inner view is at its top; isReadyForPullDown is asked last.
        return mState != STATE_REFRESHING && dy > mTouchSlop && dy > Math.abs(dx) && isReadyForPullDown();
    }

    private void pullTo(float y) {
        // Dragging back above the start clamps to 0. Example: with a full header height of 120, a
        // drag of 300 gives 150, which reaches 120, so the release label shows; back at a drag of
        // 200 it gives 100 and the pull label returns.
        int distance = Math.max(0, (int) ((y - mInitialY) / FRICTION));
        mHeader.setHeight(distance);
        if (distance >= mHeader.getFullHeight()) {
            mState = STATE_RELEASE_TO_REFRESH;
            mHeader.showRelease();
        } else {
            mState = STATE_PULL_TO_REFRESH;
            mHeader.showPull();
        }
    }

    private void release() {
        // Only a release past the full height starts a refresh; a shorter pull collapses at once.
        if (mState == STATE_RELEASE_TO_REFRESH) {
            mState = STATE_REFRESHING;
            // The header stays open at exactly its full height while refreshing.
            mHeader.setHeight(mHeader.getFullHeight());
            mHeader.showRefreshing();
            // The listener runs synchronously here. With no listener set, the header stays in the
            // refreshing state until onRefreshComplete.
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh(this);
            }
        } else {
            reset();
        }
    }

    private void reset() {
        mState = STATE_PULL_TO_REFRESH;
        mHeader.setHeight(0);
        mHeader.showPull();
    }

    /**
     * The header: an inflated pull_to_refresh_header with its three labels.
     */
    private class LoadingView {
        private final View mView;
        private final ImageView mImage;
        private final TextView mText;
        private final TextView mSubText;
        private final String mPullLabel;
        private final String mReleaseLabel;
        private final String mRefreshingLabel;

        private LoadingView(Context context) {
            // Inflated against this container for its layout attributes but not attached. The
            // outer constructor adds it with its own params, and setHeight edits those.
            mView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header,
                    PullToRefreshBase.this, false);
            mImage = (ImageView) mView.findViewById(R.id.pull_to_refresh_image);
            mText = (TextView) mView.findViewById(R.id.pull_to_refresh_text);
            mSubText = (TextView) mView.findViewById(R.id.pull_to_refresh_sub_text);
            mPullLabel = context.getString(R.string.pull_to_refresh_pull_label);
            mReleaseLabel = context.getString(R.string.pull_to_refresh_release_label);
            mRefreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
            showPull();
        }

        private void setSubText(CharSequence label) {
            mSubText.setText(label);
            // Null or empty text hides the line so it takes no space.
            mSubText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
        }

        private void showPull() {
            mText.setText(mPullLabel);
            mImage.setRotation(0f);
        }

        private void showRelease() {
            mText.setText(mReleaseLabel);
            // showRefreshing leaves this rotation as it is.
            mImage.setRotation(180f);
        }

        private void showRefreshing() {
            mText.setText(mRefreshingLabel);
        }

        private void setHeight(int height) {
            ViewGroup.LayoutParams params = mView.getLayoutParams();
            // Skips setLayoutParams, and with it a layout request, when a move leaves the height
            // unchanged.
            if (params.height != height) {
                params.height = height;
                mView.setLayoutParams(params);
            }
        }

        /**
         * The height the view's content needs at this container's width.
         */
        private int getFullHeight() {
            // Measured anew on each call, at exact width and unbounded height, so the value
            // follows the labels' current text and wrapping.
            mView.measure(MeasureSpec.makeMeasureSpec(PullToRefreshBase.this.getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            return mView.getMeasuredHeight();
        }
    }
}
