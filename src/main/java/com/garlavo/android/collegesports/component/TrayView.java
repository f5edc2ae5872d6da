/*
 * setTrayAdapter reads the adapter's dp dimensions, turns them into pixels and places the wheel.
 * move then animates mPosition toward mIndex with a ValueAnimator, while onDraw lays the icons out
 * around mPosition, so the wheel is drawn between indexes during a turn. Drawables are loaded once
 * per resource id and cached in mImages until a new adapter is set or destroy runs. The view has
 * no fling handling of its own: pressed() tells whether a gesture began while turning was allowed,
 * and the index changes only through move.
 */
package com.garlavo.android.collegesports.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

/**
 * The sports wheel: a row of icons centred on the current index, the centre one selected and
 * larger, the others smaller and lower the further they are from the centre, as if on a wheel.
 * Places before the first and after the last index show the blank image. {@link #move(int)} turns
 * the wheel with an animation and reports the state to the adapter: 1 when it starts to move, 2
 * when it has settled. A tap on the centre icon calls {@link TrayAdapter#onClicked()}.
 */
public class TrayView extends View {

    /**
     * getDimensions must return at least five values, read through the DIM_ indexes below, because
     * onMeasure and onDraw read all five.
     */
    public interface TrayAdapter {
        /**
         * In dp: the width of the wheel, the size of the selected icon, the size of the other
         * icons, the distance between two icon centres, and how much lower an icon at the edge of
         * the wheel sits than the centre one.
         */
        int[] getDimensions();

        /**
         * Indexes run from 0 to getCount() - 1; a count of 0 makes every place blank.
         */
        int getCount();

        int getInitIndex();

        /**
         * Called on every draw for each visible real index; selected is true only for the index
         * within half a step of the centre.
         */
        int getImageResource(int index, boolean selected);

        /**
         * A resource id of 0 or less, from here or getImageResource, draws nothing in that place.
         */
        int getBlankImageResource();

        /**
         * @param index the index the wheel moves to or settled on
         * @param state {@link TrayView#STATE_MOVING} or {@link TrayView#STATE_SETTLED}
         */
        void onStateChanged(int index, int state);

        void onClicked();
    }

    public static final int STATE_MOVING = 1;

    public static final int STATE_SETTLED = 2;

    /**
     * The wheel turns by flings; MODE_INACTIVE (while the sports list is open) only takes taps.
     */
    public static final int MODE_NORMAL = 0;

    public static final int MODE_INACTIVE = 1;

    /**
     * Indexes into mDimensions, in the order that getDimensions documents.
     */
    private static final int DIM_WIDTH = 0;
    private static final int DIM_SELECTED_SIZE = 1;
    private static final int DIM_NORMAL_SIZE = 2;
    private static final int DIM_SPACING = 3;
    private static final int DIM_EDGE_DROP = 4;

    /**
     * Example: a turn of 2 indexes takes 300 ms, and from 4 indexes on it is capped at 600 ms.
     */
    private static final long MOVE_DURATION_PER_INDEX = 150;

    private static final long MAX_MOVE_DURATION = 600;

    private final int mTouchSlop;

    /**
     * Keyed by resource id, so a blank image shown in many places is loaded once.
     */
    private final SparseArray<Drawable> mImages = new SparseArray<Drawable>();

    private TrayAdapter mAdapter;

    private int[] mDimensions;

    /**
     * The index the wheel shows, or moves to.
     */
    private int mIndex;

    /**
     * The index drawn at the centre; between two indexes while the wheel moves.
     */
    private float mPosition;

    private ValueAnimator mAnimator;

    private int mMode = MODE_NORMAL;

    /**
     * Set on ACTION_DOWN only in MODE_NORMAL, and cleared by setMode to any other mode or by
     * setPressed(false).
     */
    private boolean mPressed;

    /**
     * Where the gesture began, used on ACTION_UP to tell a tap from a drag.
     */
    private float mDownX;

    private float mDownY;

    public TrayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Shows the adapter's initial index and reports it as settled.
     */
    public void setTrayAdapter(TrayAdapter adapter) {
        // Cancelling first keeps an old animation from moving mPosition or reporting to the new
        // adapter.
        stopMoving();
        mAdapter = adapter;
        mImages.clear();
        int[] dimensions = adapter.getDimensions();
        float density = getResources().getDisplayMetrics().density;
        mDimensions = new int[dimensions.length];
        for (int i = 0; i < dimensions.length; i++) {
            // Example: 48 dp at density 2.0 gives 96 px, rounded to the nearest pixel.
            mDimensions[i] = Math.round(dimensions[i] * density);
        }
        // The initial index is clamped, so an initial index of 10 with 5 items shows index 4.
        mIndex = limit(adapter.getInitIndex());
        mPosition = mIndex;
        // The dimensions may have changed, so the view is measured again as well as redrawn.
        requestLayout();
        invalidate();
        // Reported at once as settled, with no moving state before it, because nothing animates
        // here.
        adapter.onStateChanged(mIndex, STATE_SETTLED);
    }

    /**
     * Turns the wheel to the index; an index outside the adapter is taken as the nearest end.
     */
    public void move(int index) {
        if (mAdapter == null) {
            return;
        }
        index = limit(index);
        // Asking for the current target does nothing, even during an animation, so no duplicate
        // state is reported.
        if (index == mIndex) {
            return;
        }
        // A turn that interrupts another starts from the drawn mPosition, not from the old target,
        // so the wheel never jumps.
        stopMoving();
        mIndex = index;
        // The adapter hears the new index before the animation starts.
        mAdapter.onStateChanged(index, STATE_MOVING);

        final int target = index;
        // The duration follows the distance still to go: from position 1.5 to 3 the turn takes 225
        // ms.
        long duration = Math.min(MAX_MOVE_DURATION, (long) (Math.abs(target - mPosition) * MOVE_DURATION_PER_INDEX));
        mAnimator = ValueAnimator.ofFloat(mPosition, target);
        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPosition = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // Set when stopMoving cancels this animator. Android also calls onAnimationEnd after a
            // cancel, and this flag keeps that call from clearing a newer mAnimator, overwriting
            // mPosition or reporting a settle that never happened.
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCanceled) {
                    return;
                }
                mAnimator = null;
                mPosition = target;
                invalidate();
                if (mAdapter != null) {
                    mAdapter.onStateChanged(target, STATE_SETTLED);
                }
            }
        });
        mAnimator.start();
    }

    /**
     * @param next true for the next index, false for the previous one
     */
    public void move(boolean next) {
        // A step past either end is clamped by move to the current index and then ignored.
        move(mIndex + (next ? 1 : -1));
    }

    public void setMode(int mode) {
        mMode = mode;
        // Leaving normal mode drops a press in progress, so pressed() turns false at once.
        if (mode != MODE_NORMAL) {
            mPressed = false;
        }
    }

    /**
     * Whether the current gesture began on the wheel while it could turn.
     */
    public boolean pressed() {
        return mPressed;
    }

    @Override
    public void setPressed(boolean pressed) {
        // Only a release clears mPressed; setPressed(true) does not set it, which is left to
        // onTouchEvent.
        super.setPressed(pressed);
        if (!pressed) {
            mPressed = false;
        }
    }

    public void destroy() {
        // After destroy the view draws nothing and ignores touches until a new adapter is set.
        stopMoving();
        mAdapter = null;
        mImages.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without an adapter lets the parent handle the gesture.
        if (mAdapter == null) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = event.getX();
            mDownY = event.getY();
            // Taps are still detected in MODE_INACTIVE; only mPressed depends on the mode.
            mPressed = mMode == MODE_NORMAL;
            break;
        case MotionEvent.ACTION_UP:
            // Only the down and up points are compared, so a gesture that wanders and comes back
            // within the slop still counts as a tap.
            boolean isTap = Math.abs(event.getX() - mDownX) < mTouchSlop && Math.abs(event.getY() - mDownY) < mTouchSlop;
            // The hit area is one spacing wide, centred on the view's middle, and the height is
            // not checked. With spacing 80 px on a 480 px view, x from 200 to 280 hits.
            if (isTap && Math.abs(event.getX() - getWidth() / 2f) <= mDimensions[DIM_SPACING] / 2f) {
                mAdapter.onClicked();
            }
            break;
        default:
            break;
        }
        // Consuming every event, moves included, keeps the gesture's ACTION_UP coming here.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();
        if (mDimensions != null) {
            width += mDimensions[DIM_WIDTH];
            // Tall enough for the selected icon plus the full edge drop. Icons out to the edge fit
            // when the normal size is no larger than the selected size.
            height += mDimensions[DIM_SELECTED_SIZE] + mDimensions[DIM_EDGE_DROP];
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        int selectedSize = mDimensions[DIM_SELECTED_SIZE];
        int normalSize = mDimensions[DIM_NORMAL_SIZE];
        // At least 1, so the division below never divides by zero.
        int spacing = Math.max(mDimensions[DIM_SPACING], 1);
        float halfWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerX = getPaddingLeft() + halfWidth;
        float centerY = getPaddingTop() + selectedSize / 2f;
        // side is the number of places that fit in half the width, plus one so an icon half past
        // the edge is still drawn. Half width 240 px and spacing 80 px give 4, so with mPosition
        // 2.5 places -2 to 7 are drawn.
        int side = (int) Math.ceil(halfWidth / spacing) + 1;
        int first = (int) Math.floor(mPosition) - side;
        int last = (int) Math.ceil(mPosition) + side;
        for (int i = first; i <= last; i++) {
            float distance = Math.abs(i - mPosition);
            float offset = (i - mPosition) * spacing;
            // The size shrinks in a straight line from the selected size at the centre to the
            // normal size one step away, and stays normal beyond. At distance 0.25 with sizes 96
            // and 64 it is 64 + 32 * 0.75 = 88.
            float size = normalSize + (selectedSize - normalSize) * Math.max(0f, 1f - distance);
            // edge runs from -1 to 1 across the visible width, and the drop grows with its square,
            // so an icon halfway to the edge sits a quarter of DIM_EDGE_DROP lower.
            float edge = halfWidth > 0 ? offset / halfWidth : 0f;
            float x = centerX + offset;
            float y = centerY + mDimensions[DIM_EDGE_DROP] * edge * edge;
            // Places outside 0 to count - 1 get the blank image. The selected image passes to the
            // next index halfway through a turn, once that index is within half a step of the
            // centre.
            int resource = (i < 0 || i >= count) ? mAdapter.getBlankImageResource() : mAdapter.getImageResource(i, distance < 0.5f);
            Drawable image = getImage(resource);
            if (image != null) {
                image.setBounds(Math.round(x - size / 2), Math.round(y - size / 2), Math.round(x + size / 2), Math.round(y + size / 2));
                image.draw(canvas);
            }
        }
    }

    private Drawable getImage(int resource) {
        Drawable image = mImages.get(resource);
        // Loaded on first use and kept until setTrayAdapter or destroy clears the cache.
        if (image == null && resource > 0) {
            image = getResources().getDrawable(resource);
            mImages.put(resource, image);
        }
        return image;
    }

    private int limit(int index) {
        int count = mAdapter != null ? mAdapter.getCount() : 0;
        // Clamps to 0 through count - 1, and returns 0 when there is no adapter or no item.
        return Math.max(0, Math.min(index, count - 1));
    }

    private void stopMoving() {
        if (mAnimator != null) {
            // cancel sets the listener's flag before its end callback runs, so the wheel stays
            // where it was last drawn and no settle is reported. The next move or adapter carries
            // on from that position.
            mAnimator.cancel();
            mAnimator = null;
        }
    }
}
