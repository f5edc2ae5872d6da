package com.garlavo.android.common.components.view.pulltorefresh.base;

import android.content.Context;
import android.content.res.TypedArray;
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
 * sits above T and a footer of the same layout below it; both start with no height. When T is
 * at its top and the user drags down (or at its bottom and drags up, as the mode allows), the
 * header (footer) opens with half the drag. Opened past its own height, its label changes to
 * "release", and letting go then keeps it open in the refreshing state and calls
 * OnRefreshListener.onRefresh. onRefreshComplete closes it again.
 * <p>
 * Children given in XML are added to T.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * The values are those of the ptrMode attribute.
     */
    public static enum Mode {
        DISABLED(0x0), PULL_DOWN_FROM_TOP(0x1), PULL_UP_FROM_BOTTOM(0x2), BOTH(0x3);

        private final int mValue;

        private Mode(int value) {
            mValue = value;
        }

        private static Mode fromValue(int value) {
            for (Mode mode : values()) {
                if (mode.mValue == value) {
                    return mode;
                }
            }
            return PULL_DOWN_FROM_TOP;
        }

        private boolean canPullDown() {
            return (mValue & PULL_DOWN_FROM_TOP.mValue) != 0;
        }

        private boolean canPullUp() {
            return (mValue & PULL_UP_FROM_BOTTOM.mValue) != 0;
        }
    }

    public static interface OnRefreshListener<V extends View> {
        public void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2.0f;

    private static final int STATE_PULL_TO_REFRESH = 0;
    private static final int STATE_RELEASE_TO_REFRESH = 1;
    private static final int STATE_REFRESHING = 2;

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = -1;

    private T mRefreshableView;
    private LoadingView mHeader;
    private LoadingView mFooter;
    private Mode mMode;
    private OnRefreshListener<T> mOnRefreshListener;

    private int mState = STATE_PULL_TO_REFRESH;
    private int mPullDirection = PULL_NONE;
    private float mInitialX;
    private float mInitialY;
    private final int mTouchSlop;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        mMode = Mode.fromValue(a.getInt(R.styleable.PullToRefresh_ptrMode, Mode.PULL_DOWN_FROM_TOP.mValue));

        mRefreshableView = createRefreshableView(context);
        mHeader = new LoadingView(context, a, R.string.pull_to_refresh_pull_label,
                R.string.pull_to_refresh_release_label, R.string.pull_to_refresh_refreshing_label, 0f);
        mFooter = new LoadingView(context, a, R.string.pull_to_refresh_from_bottom_pull_label,
                R.string.pull_to_refresh_from_bottom_release_label,
                R.string.pull_to_refresh_from_bottom_refreshing_label, 180f);
        if (a.hasValue(R.styleable.PullToRefresh_ptrAdapterViewBackground)) {
            mRefreshableView.setBackgroundDrawable(a.getDrawable(R.styleable.PullToRefresh_ptrAdapterViewBackground));
        }
        a.recycle();

        super.addView(mHeader.mView, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableView, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooter.mView, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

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
        if (mode == Mode.DISABLED) {
            reset();
        }
    }

    public final void setLastUpdatedLabel(CharSequence label) {
        mHeader.setSubText(label);
        mFooter.setSubText(label);
    }

    public final void onRefreshComplete() {
        if (mState == STATE_REFRESHING) {
            reset();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            startTouch(event);
            break;
        case MotionEvent.ACTION_MOVE:
            if (mPullDirection == PULL_NONE) {
                mPullDirection = getPullDirection(event);
            }
            break;
        }
        return mPullDirection != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            startTouch(event);
            return true;
        case MotionEvent.ACTION_MOVE:
            if (mPullDirection == PULL_NONE) {
                mPullDirection = getPullDirection(event);
            }
            if (mPullDirection != PULL_NONE) {
                pullTo(event.getY());
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mPullDirection != PULL_NONE) {
                release(getPulledView());
                mPullDirection = PULL_NONE;
            }
            return true;
        }
        return false;
    }

    private void startTouch(MotionEvent event) {
        mInitialX = event.getX();
        mInitialY = event.getY();
        mPullDirection = PULL_NONE;
    }

    /**
     * A pull starts with a mostly vertical move past the touch slop, while no refresh is running.
     */
    private int getPullDirection(MotionEvent event) {
        float dy = event.getY() - mInitialY;
        float dx = event.getX() - mInitialX;
        if (mState == STATE_REFRESHING || Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return PULL_NONE;
        }
        if (dy > 0 && mMode.canPullDown() && isReadyForPullDown()) {
            return PULL_DOWN;
        }
        if (dy < 0 && mMode.canPullUp() && isReadyForPullUp()) {
            return PULL_UP;
        }
        return PULL_NONE;
    }

    private LoadingView getPulledView() {
        return mPullDirection == PULL_DOWN ? mHeader : mFooter;
    }

    private void pullTo(float y) {
        LoadingView loadingView = getPulledView();
        int distance = Math.max(0, (int) ((y - mInitialY) * mPullDirection / FRICTION));
        loadingView.setHeight(distance);
        if (distance >= loadingView.getFullHeight()) {
            mState = STATE_RELEASE_TO_REFRESH;
            loadingView.showRelease();
        } else {
            mState = STATE_PULL_TO_REFRESH;
            loadingView.showPull();
        }
    }

    private void release(LoadingView loadingView) {
        if (mState == STATE_RELEASE_TO_REFRESH) {
            mState = STATE_REFRESHING;
            loadingView.setHeight(loadingView.getFullHeight());
            loadingView.showRefreshing();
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
        mFooter.setHeight(0);
        mFooter.showPull();
    }

    /**
     * The header or the footer: an inflated pull_to_refresh_header with its three labels.
     */
    private class LoadingView {
        private final View mView;
        private final ImageView mImage;
        private final TextView mText;
        private final TextView mSubText;
        private final String mPullLabel;
        private final String mReleaseLabel;
        private final String mRefreshingLabel;
        private final float mPullRotation;

        private LoadingView(Context context, TypedArray a, int pullLabel, int releaseLabel,
                int refreshingLabel, float pullRotation) {
            mView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header,
                    PullToRefreshBase.this, false);
            mImage = (ImageView) mView.findViewById(R.id.pull_to_refresh_image);
            mText = (TextView) mView.findViewById(R.id.pull_to_refresh_text);
            mSubText = (TextView) mView.findViewById(R.id.pull_to_refresh_sub_text);
            mPullLabel = context.getString(pullLabel);
            mReleaseLabel = context.getString(releaseLabel);
            mRefreshingLabel = context.getString(refreshingLabel);
            mPullRotation = pullRotation;

            if (a.hasValue(R.styleable.PullToRefresh_ptrHeaderBackground)) {
                mView.setBackgroundDrawable(a.getDrawable(R.styleable.PullToRefresh_ptrHeaderBackground));
            }
            if (a.hasValue(R.styleable.PullToRefresh_ptrHeaderTextColor)) {
                mText.setTextColor(a.getColorStateList(R.styleable.PullToRefresh_ptrHeaderTextColor));
            }
            if (a.hasValue(R.styleable.PullToRefresh_ptrHeaderSubTextColor)) {
                mSubText.setTextColor(a.getColorStateList(R.styleable.PullToRefresh_ptrHeaderSubTextColor));
            }
            if (a.hasValue(R.styleable.PullToRefresh_ptrDrawable)) {
                mImage.setImageDrawable(a.getDrawable(R.styleable.PullToRefresh_ptrDrawable));
            }
            showPull();
        }

        private void setSubText(CharSequence label) {
            mSubText.setText(label);
            mSubText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
        }

        private void showPull() {
            mText.setText(mPullLabel);
            mImage.setRotation(mPullRotation);
        }

        private void showRelease() {
            mText.setText(mReleaseLabel);
            mImage.setRotation(mPullRotation + 180f);
        }

        private void showRefreshing() {
            mText.setText(mRefreshingLabel);
        }

        private void setHeight(int height) {
            ViewGroup.LayoutParams params = mView.getLayoutParams();
            if (params.height != height) {
                params.height = height;
                mView.setLayoutParams(params);
            }
        }

        /**
         * The height the view's content needs at this container's width.
         */
        private int getFullHeight() {
            mView.measure(MeasureSpec.makeMeasureSpec(PullToRefreshBase.this.getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            return mView.getMeasuredHeight();
        }
    }
}
