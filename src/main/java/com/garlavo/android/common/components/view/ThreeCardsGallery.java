/*
 * Keeps three child views laid out side by side at minus one, zero and plus one gallery widths,
 * and shows a slide by scrolling the gallery itself rather than by moving the children. A drag
 * scrolls by the finger's distance within limitScroll. On release, or on translate, slideTo
 * animates the scroll, and only an animation that ends uncanceled away from 0 calls moveBy. moveBy
 * shifts mPosition, rotates mSlots so that each card keeps its view while its role changes,
 * refreshes the recycled card, lays the cards out again and resets the scroll to 0. mAnimator is
 * non-null exactly while a slide runs, and it blocks new drags and translate calls meanwhile.
 */
package com.garlavo.android.common.components.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

/**
 * A horizontal pager built from three recycled cards: the previous, the current and the next
 * position, each as wide and high as the gallery. A horizontal swipe (or translate) slides the
 * cards by one position; when the slide ends, the card that fell off one side is moved to the
 * other, refreshed with its new position, and the adapter hears the new current card.
 * <p>
 * With an EndlessGalleryAdapter every position (also negative) exists and the gallery opens at
 * 0. With a NormalGalleryAdapter positions stay within 0..getCount()-1 and the gallery opens at
 * getInitialPosition(), kept within that range.
 */
public class ThreeCardsGallery extends ViewGroup {

    /**
     * The viewId handed to refreshView and onScreenChanged is the card's index in mCards, 0 to 2,
     * and stays fixed for that view's life, so an adapter can key per-card state on it.
     */
    public static interface EndlessGalleryAdapter<V extends View> {
        public V createView(Context context);

        public void refreshView(long viewId, V view, int position);

        public void onScreenChanged(long viewId, V view, int position);

        public void destroyView(V view);
    }

    /**
     * hasPosition reads getCount on every call, so a changed count limits the very next drag. The
     * cards' content changes only through refreshImmediately or moveBy.
     */
    public static interface NormalGalleryAdapter<V extends View> extends EndlessGalleryAdapter<V> {
        public int getCount();

        public int getInitialPosition();
    }

    private static final int CARD_COUNT = 3;
    /**
     * Length in milliseconds of every slide, whether it springs back, finishes a drag or comes
     * from translate.
     */
    private static final long DURATION = 300L;
    /**
     * A swipe shorter than this part of the width springs back.
     */
    private static final float SWIPE_RATIO = 0.3f;

    /**
     * Held with its view type widened to View so that cards of any type pass through one field.
     */
    private final EndlessGalleryAdapter<View> mAdapter;
    private final Interpolator mInterpolator;
    /**
     * Indexed by view id; the entries never change after construction, only their order in mSlots
     * does.
     */
    private final View[] mCards = new View[CARD_COUNT];
    /**
     * mSlots[0], [1], [2]: the index in mCards (also the view id) of the previous, current and
     * next card.
     */
    private final int[] mSlots = new int[]{0, 1, 2};
    /**
     * Distance in pixels a finger must travel before a move can count as a swipe.
     */
    private final int mTouchSlop;

    /**
     * The position of the card in mSlots[1]; it starts at 0 for an endless adapter and may go
     * negative.
     */
    private int mPosition;
    private boolean mLimitScrolling;
    private boolean mSwallowMouseEvent = true;
    /**
     * True from the moment a move counts as a swipe until the finger lifts; both touch handlers
     * share it.
     */
    private boolean mDragging;
    /**
     * Set by whichever handler saw ACTION_DOWN; after an intercept, onTouchEvent never sees that
     * down and relies on these values.
     */
    private float mDownX;
    private float mDownY;
    private ValueAnimator mAnimator;

    /**
     * mPosition is settled before the cards are created and refreshed, so the first refreshView
     * calls get the right positions, and onScreenChanged comes last. Example clamp: an initial
     * position of 7 with a count of 5 gives min(7, 4) = 4. A count of 0 gives max(0, -1) = 0;
     * hasPosition(0) is then false, so no card is refreshed.
     */
    @SuppressWarnings("unchecked")
    public ThreeCardsGallery(Context context, EndlessGalleryAdapter<? extends View> adapter, Interpolator interpolator) {
        super(context);
        mAdapter = (EndlessGalleryAdapter<View>) adapter;
        mInterpolator = interpolator;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The gallery asks to fill its parent; onMeasure then takes whatever size the parent's
        // specs carry.
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        if (mAdapter instanceof NormalGalleryAdapter) {
            NormalGalleryAdapter<View> normalAdapter = (NormalGalleryAdapter<View>) mAdapter;
            mPosition = Math.max(0, Math.min(normalAdapter.getInitialPosition(), normalAdapter.getCount() - 1));
        }
        for (int i = 0; i < CARD_COUNT; i++) {
            // Card i gets view id i for its whole life, and is added as child i.
            mCards[i] = mAdapter.createView(context);
            addView(mCards[i]);
        }
        refreshImmediately();
        mAdapter.onScreenChanged(mSlots[1], mCards[mSlots[1]], mPosition);
    }

    /**
     * On: a move becomes a swipe only when it is more horizontal than vertical, so cards that
     * scroll vertically keep their vertical moves. Off: any move past the touch slop is a swipe.
     */
    public void setLimitScrolling(boolean limitScrolling) {
        mLimitScrolling = limitScrolling;
    }

    /**
     * Off: the gallery takes no move away from the cards' own views.
     */
    public void setSwallowMouseEvent(boolean swallowMouseEvent) {
        mSwallowMouseEvent = swallowMouseEvent;
    }

    /**
     * Slides to the previous (true) or the next (false) position.
     */
    public void translate(boolean previous) {
        // A call during a slide, or one towards a missing neighbour, does nothing. Previous
        // scrolls to minus one width, where the left card sits.
        if (mAnimator == null && hasPosition(mPosition + (previous ? -1 : 1))) {
            slideTo(previous ? -getWidth() : getWidth());
        }
    }

    /**
     * Asks the adapter again for every card that shows a position.
     */
    public void refreshImmediately() {
        // Slots whose position doesn't exist keep their old content; limitScroll and translate
        // keep them out of view.
        for (int slot = 0; slot < CARD_COUNT; slot++) {
            refreshSlot(slot);
        }
    }

    public void destroy() {
        // onAnimationEnd then sees the cancel and skips moveBy, so no adapter call follows the
        // destroyView calls below.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        for (View card : mCards) {
            mAdapter.destroyView(card);
        }
        removeAllViews();
    }

    private boolean hasPosition(int position) {
        // Endless adapters accept every int, negatives included; normal adapters accept only 0 to
        // getCount()-1.
        if (mAdapter instanceof NormalGalleryAdapter) {
            return position >= 0 && position < ((NormalGalleryAdapter<View>) mAdapter).getCount();
        }
        return true;
    }

    private void refreshSlot(int slot) {
        // Slot 0 shows mPosition - 1, slot 1 shows mPosition and slot 2 shows mPosition + 1. For
        // example, with mPosition 5, slot 2 shows 6.
        int position = mPosition + slot - 1;
        if (hasPosition(position)) {
            // The view id handed over is the card index held in the slot, not the slot number.
            mAdapter.refreshView(mSlots[slot], mCards[mSlots[slot]], position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are taken whatever their mode, and each card is forced to exactly that
        // size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (View card : mCards) {
            card.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    /**
     * The current card fills the gallery, the previous one lies left of it and the next one right;
     * the gallery's horizontal scroll shows the slide.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutCards();
    }

    private void layoutCards() {
        // Cards sit one full width apart. With a width of 1080, the previous card spans -1080..0,
        // the current one 0..1080 and the next one 1080..2160.
        int width = getWidth();
        for (int slot = 0; slot < CARD_COUNT; slot++) {
            int left = (slot - 1) * width;
            mCards[mSlots[slot]].layout(left, 0, left + width, getHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true takes the rest of the gesture from the child card, which gets a cancel;
        // until then the card receives every event.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = event.getX();
            mDownY = event.getY();
            mDragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // With mSwallowMouseEvent off, or during a slide, the gallery never intercepts.
            if (!mDragging && mSwallowMouseEvent && mAnimator == null) {
                mDragging = isSwipe(event);
            }
            break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = event.getX();
            mDownY = event.getY();
            mDragging = false;
            // Claims the gesture when no card consumed the down, so the later moves arrive here.
            return true;
        case MotionEvent.ACTION_MOVE:
            if (!mDragging && mAnimator == null) {
                mDragging = isSwipe(event);
            }
            if (mDragging) {
                // Dragging left gives a positive scroll and brings the next card in: a down at x
                // 500 with the finger now at 200 scrolls by 300.
                scrollTo(limitScroll((int) (mDownX - event.getX())), 0);
            }
            return true;
        case MotionEvent.ACTION_UP:
        // A cancel is handled like a lift, so an interrupted drag still finishes or springs back.
        case MotionEvent.ACTION_CANCEL:
            if (mDragging) {
                mDragging = false;
                int scrollX = getScrollX();
                // With a width of 1000, a scroll of 301 finishes the move and 250 springs back.
                // limitScroll held the scroll at 0 towards a missing neighbour, so a move can only
                // finish towards an existing one.
                if (Math.abs(scrollX) > getWidth() * SWIPE_RATIO) {
                    slideTo(scrollX > 0 ? getWidth() : -getWidth());
                } else {
                    slideTo(0);
                }
            }
            return true;
        }
        return false;
    }

    private boolean isSwipe(MotionEvent event) {
        float dx = Math.abs(event.getX() - mDownX);
        float dy = Math.abs(event.getY() - mDownY);
        // Example with a slop of 16: dx 20 and dy 30 counts as a swipe only while mLimitScrolling
        // is off.
        return dx > mTouchSlop && (!mLimitScrolling || dx > dy);
    }

    /**
     * The cards move at most one width, and not towards a side without a position.
     */
    private int limitScroll(int scrollX) {
        // At position 0 of a normal adapter with a width of 1000, the range is 0..1000, so a
        // scroll of -200 becomes 0.
        int min = hasPosition(mPosition - 1) ? -getWidth() : 0;
        int max = hasPosition(mPosition + 1) ? getWidth() : 0;
        return Math.max(min, Math.min(max, scrollX));
    }

    /**
     * Animates the scroll to targetX: 0 stays, the width moves to the next position and minus
     * the width to the previous one.
     */
    private void slideTo(final int targetX) {
        // Starts from the current scroll, so a part-done drag continues from where the finger left
        // it.
        mAnimator = ValueAnimator.ofInt(getScrollX(), targetX);
        mAnimator.setDuration(DURATION);
        mAnimator.setInterpolator(mInterpolator);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {

            // A new listener is added for each slide, so this flag belongs to one slide and tells
            // an end after a cancel from a normal end.
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after a cancel, so mAnimator is always cleared and the
                // flag alone decides whether to move.
                mAnimator = null;
                if (!mCanceled && targetX != 0) {
                    // A positive target means the next position, a negative one the previous.
                    moveBy(targetX > 0 ? 1 : -1);
                }
            }
        });
        mAnimator.start();
    }

    /**
     * Makes the card beside the current one current, recycles the card that fell off the other
     * side into the new free slot and refreshes it, and reports the new current card.
     */
    private void moveBy(int step) {
        mPosition += step;
        if (step > 0) {
            // Moving forward, slots {a, b, c} become {b, c, a}. The old previous card becomes the
            // next and shows mPosition + 1; for example, it shows 6 after a move from 4 to 5.
            int recycled = mSlots[0];
            mSlots[0] = mSlots[1];
            mSlots[1] = mSlots[2];
            mSlots[2] = recycled;
            refreshSlot(2);
        } else {
            // Moving back, {a, b, c} become {c, a, b}, and the old next card now shows mPosition -
            // 1.
            int recycled = mSlots[2];
            mSlots[2] = mSlots[1];
            mSlots[1] = mSlots[0];
            mSlots[0] = recycled;
            refreshSlot(0);
        }
        // The cards are laid out again before the scroll reset. At a scroll of one width the next
        // card filled the screen; after both steps it sits at 0 with a scroll of 0, so nothing
        // jumps.
        layoutCards();
        scrollTo(0, 0);
        // Reports the new current card and its view id only once it is in place.
        mAdapter.onScreenChanged(mSlots[1], mCards[mSlots[1]], mPosition);
    }
}
