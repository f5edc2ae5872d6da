/*
 * Shows one decimal digit as a card split into a top half and a bottom half, and includes a
 * countdown timer that drives pairs of these views. setNumber either swaps the digit images at
 * once or posts a two-stage flip. In the flip, an overlay carrying the old top half rotates 90
 * degrees about the X axis, then the new bottom half rotates in from 90 degrees, each stage
 * lasting DURATION. The four child images and the flags mLayouted, mInitialized and
 * mAnimationStarted are shared by setNumber, the posted runnable and the animation listeners.
 * ClockCountDownTimer splits the remaining time into days, hours, minutes and seconds and sets two
 * views for each.
 */
package com.garlavo.android.collegesports.component;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garlavo.android.collegesports.basename.R;

public class ClockNumberView extends RelativeLayout {

    /**
     * Drawables for the top and bottom halves of each digit, indexed by the digit itself.
     */
    private static final int[] sNumRes_Top = new int[10];
    private static final int[] sNumRes_Bottom = new int[10];

    static {
        sNumRes_Top[0] = R.drawable.comp_clock_number_0_top;
        sNumRes_Top[1] = R.drawable.comp_clock_number_1_top;
        sNumRes_Top[2] = R.drawable.comp_clock_number_2_top;
        sNumRes_Top[3] = R.drawable.comp_clock_number_3_top;
        sNumRes_Top[4] = R.drawable.comp_clock_number_4_top;
        sNumRes_Top[5] = R.drawable.comp_clock_number_5_top;
        sNumRes_Top[6] = R.drawable.comp_clock_number_6_top;
        sNumRes_Top[7] = R.drawable.comp_clock_number_7_top;
        sNumRes_Top[8] = R.drawable.comp_clock_number_8_top;
        sNumRes_Top[9] = R.drawable.comp_clock_number_9_top;

        sNumRes_Bottom[0] = R.drawable.comp_clock_number_0_bottom;
        sNumRes_Bottom[1] = R.drawable.comp_clock_number_1_bottom;
        sNumRes_Bottom[2] = R.drawable.comp_clock_number_2_bottom;
        sNumRes_Bottom[3] = R.drawable.comp_clock_number_3_bottom;
        sNumRes_Bottom[4] = R.drawable.comp_clock_number_4_bottom;
        sNumRes_Bottom[5] = R.drawable.comp_clock_number_5_bottom;
        sNumRes_Bottom[6] = R.drawable.comp_clock_number_6_bottom;
        sNumRes_Bottom[7] = R.drawable.comp_clock_number_7_bottom;
        sNumRes_Bottom[8] = R.drawable.comp_clock_number_8_bottom;
        sNumRes_Bottom[9] = R.drawable.comp_clock_number_9_bottom;
    }

    public ClockNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Length of each flip stage in milliseconds; a whole flip takes two stages, 500 ms.
     */
    private static final long DURATION = 250;

    private boolean mLayouted = false;
    private boolean mInitialized = false;
    private boolean mAnimationStarted = false;

    private ImageView mNumber_Top;
    private ImageView mNumber_Bottom;
    private ImageView mOverlay_Top;
    private ImageView mBackground_Bottom;

    /**
     * -1 means no digit has been shown yet, so the first setNumber call never animates.
     */
    private int mCurrNumber = -1;

    /**
     * Set number to display. This method must be called on UI-thread.
     *
     * @param number 0 - 9
     */
    public void setNumber(int number) {
        if (number < 0 || number > 9)
            throw new IllegalArgumentException("Number must be 0 to 9.");

        // A call with the same digit redraws nothing, and any flip in progress keeps running.
        if (mCurrNumber == number)
            return;

        // Children are looked up on the first call, so the layout must already be inflated.
        if (mNumber_Top == null) {
            mNumber_Top = (ImageView) findViewById(R.id.number_top);
        }
        if (mNumber_Bottom == null) {
            mNumber_Bottom = (ImageView) findViewById(R.id.number_bottom);
        }
        if (mOverlay_Top == null) {
            mOverlay_Top = (ImageView) findViewById(R.id.overlay_top);
        }
        if (mBackground_Bottom == null) {
            mBackground_Bottom = (ImageView) findViewById(R.id.background_bottom);
        }

        // Animates only when there is an old digit to flip from, layout has run, and no flip is
        // already running. The work is posted so it runs on a later pass of the message queue.
        if (mCurrNumber >= 0 && mLayouted && !mAnimationStarted) {
            mAnimationStarted = true;
            final int lastNumber = mCurrNumber;
            // mCurrNumber changes now rather than when the flip ends, so repeating the same digit
            // returns early above.
            final int currNumber = mCurrNumber = number;
            post(new Runnable() {
                @Override
                public void run() {
                    if (!mInitialized) {
                        // The pivots depend on measured child sizes, so they are built on the
                        // first flip, once, and are not rebuilt if the view is later resized.
                        initialize();
                    }
                    showAnimation(lastNumber, currNumber);
                }
            });
        } else {
            // Covers the first digit, calls made before layout, and calls made during a flip. In
            // the last case the flip is cut short and the new digit is drawn at once.
            mCurrNumber = number;
            if (mAnimationStarted) {
                mOverlay_Top.clearAnimation();
                mNumber_Bottom.clearAnimation();
                mAnimationStarted = false;
            }
            mNumber_Top.setVisibility(VISIBLE);
            mNumber_Bottom.setVisibility(VISIBLE);
            mOverlay_Top.setVisibility(INVISIBLE);
            mBackground_Bottom.setVisibility(INVISIBLE);
            mNumber_Top.setImageResource(sNumRes_Top[mCurrNumber]);
            mNumber_Bottom.setImageResource(sNumRes_Bottom[mCurrNumber]);
            mOverlay_Top.setImageResource(sNumRes_Top[mCurrNumber]);
            mBackground_Bottom.setImageResource(sNumRes_Bottom[mCurrNumber]);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mLayouted = true;
    }

    private ClockAnimation mAnimation_Top;
    private ClockAnimation mAnimation_Bottom;

    private void initialize() {
        mInitialized = true;

        int nWT = mNumber_Top.getWidth();
        int nHT = mNumber_Top.getHeight();
        int nWB = mNumber_Bottom.getWidth();
        int nHB = mNumber_Bottom.getHeight();
        // Example: with a height of 100 and both halves 48 high, offset is 2. The top pivot is
        // then at y = 50, offset below the top half's lower edge, and the bottom pivot is at y =
        // -2, offset above the bottom half's upper edge.
        float offset = (getHeight() - nHT - nHB) / 2.0F;

        mAnimation_Top = new ClockAnimation(0, -90, nWT / 2.0F, nHT + offset);
        mAnimation_Top.setDuration(DURATION);
        mAnimation_Top.setInterpolator(new AccelerateInterpolator());
        mAnimation_Top.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Second stage: the new bottom half, which showAnimation hid, is shown and
                // started.
                mOverlay_Top.setVisibility(INVISIBLE);
                mNumber_Bottom.setVisibility(VISIBLE);
                mNumber_Bottom.startAnimation(mAnimation_Bottom);
            }
        });

        mAnimation_Bottom = new ClockAnimation(90.0F, 0, nWB / 2.0F, 0 - offset);
        mAnimation_Bottom.setDuration(DURATION);
        mAnimation_Bottom.setInterpolator(new AccelerateInterpolator());
        mAnimation_Bottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The flip is done, so the old bottom half is hidden and setNumber may start
                // another flip.
                mAnimationStarted = false;
                mBackground_Bottom.setVisibility(INVISIBLE);
            }
        });

    }

    private void showAnimation(int lastNumber, int currNumber) {
        // The new digit goes on the number views and the old digit on the overlay and background,
        // which cover them until each stage ends.
        mNumber_Top.setVisibility(VISIBLE);
        mNumber_Bottom.setVisibility(INVISIBLE);
        mOverlay_Top.setVisibility(VISIBLE);
        mBackground_Bottom.setVisibility(VISIBLE);
        mNumber_Top.setImageResource(sNumRes_Top[currNumber]);
        mNumber_Bottom.setImageResource(sNumRes_Bottom[currNumber]);
        mOverlay_Top.setImageResource(sNumRes_Top[lastNumber]);
        mBackground_Bottom.setImageResource(sNumRes_Bottom[lastNumber]);
        mOverlay_Top.setVisibility(VISIBLE);
        mOverlay_Top.startAnimation(mAnimation_Top);
    }

    /**
     * Rotates a view about the X axis from mFromDegrees to mToDegrees around the point (mCenterX,
     * mCenterY), using a Camera for the 3D rotation.
     */
    private static class ClockAnimation extends Animation {
        private final float mFromDegrees;
        private final float mToDegrees;
        private final float mCenterX;
        private final float mCenterY;
        private Camera mCamera;

        public ClockAnimation(float fromDegrees, float toDegrees, float centerX, float centerY) {
            mFromDegrees = fromDegrees;
            mToDegrees = toDegrees;
            mCenterX = centerX;
            mCenterY = centerY;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // Created here because the framework calls initialize before any applyTransformation.
            mCamera = new Camera();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            final float fromDegrees = mFromDegrees;
            // Linear in interpolatedTime; the top stage (0 to -90) is at -45 degrees when
            // interpolatedTime is 0.5.
            float degrees = fromDegrees + ((mToDegrees - fromDegrees) * interpolatedTime);

            final Camera camera = mCamera;
            final Matrix matrix = t.getMatrix();

            camera.save();
            camera.rotateX(degrees);
            camera.getMatrix(matrix);
            camera.restore();

            // Moving the pivot to the origin before the rotation and back after it makes the view
            // turn around the pivot rather than its top-left corner.
            matrix.preTranslate(-mCenterX, -mCenterY);
            matrix.postTranslate(mCenterX, mCenterY);
        }
    }

    /**
     * Ticks every 1000 ms until an absolute end time, starting only when the inherited start() is
     * called. While it is marked not resumed, display updates and completion are held back.
     */
    public static class ClockCountDownTimer extends CountDownTimer {

        /**
         * STATE_FINISHED means the countdown ended while not resumed, so the listener is still
         * owed a call. STATE_COMPLETED means zero was shown and the listener was notified.
         */
        private final static int STATE_START = 0;
        private final static int STATE_FINISHED = 1;
        private final static int STATE_COMPLETED = 2;

        private ClockNumberView mCNV_D_L;
        private ClockNumberView mCNV_D_R;
        private ClockNumberView mCNV_H_L;
        private ClockNumberView mCNV_H_R;
        private ClockNumberView mCNV_M_L;
        private ClockNumberView mCNV_M_R;
        private ClockNumberView mCNV_S_L;
        private ClockNumberView mCNV_S_R;
        private OnCompletedListener mOnCompletedListener;
        private boolean mResumed = true;
        private int mState = STATE_START;
        private long mDelay = -1;

        public ClockCountDownTimer(long endTime) {
            // The remaining time is fixed here, so any wait before start() moves the actual finish
            // later by that wait.
            super(endTime - System.currentTimeMillis(), 1000);
        }

        private static void setNumber(ClockNumberView leftView, ClockNumberView rightView, int number) {
            if (leftView != null && rightView != null) {
                // The tens digit wraps, so 123 days shows as 2 and 3. A pair with a null view is
                // skipped.
                int number_l = (number / 10) % 10;
                int number_r = number % 10;
                leftView.setNumber(number_l);
                rightView.setNumber(number_r);
            }
        }

        public void setDays(ClockNumberView leftView, ClockNumberView rightView) {
            mCNV_D_L = leftView;
            mCNV_D_R = rightView;
        }

        public void setHours(ClockNumberView leftView, ClockNumberView rightView) {
            mCNV_H_L = leftView;
            mCNV_H_R = rightView;
        }

        public void setMinutes(ClockNumberView leftView, ClockNumberView rightView) {
            mCNV_M_L = leftView;
            mCNV_M_R = rightView;
        }

        public void setSeconds(ClockNumberView leftView, ClockNumberView rightView) {
            mCNV_S_L = leftView;
            mCNV_S_R = rightView;
        }

        public void setOnCompletedListener(OnCompletedListener onCompletedListener, long delay) {
            mDelay = delay;
            mOnCompletedListener = onCompletedListener;
        }

        public void setResumed(boolean resumed) {
            if (mResumed != resumed) {
                mResumed = resumed;
                // Resuming after the countdown ended while paused completes it now: zero is shown
                // and the listener is called.
                if (mResumed && mState == STATE_FINISHED) {
                    mState = STATE_COMPLETED;
                    setTime(0);
                    notifyOnCompletedListener();
                }
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            setTime(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // When not resumed, completion waits for setResumed(true).
            mState = STATE_FINISHED;
            if (mResumed) {
                mState = STATE_COMPLETED;
                setTime(0);
                notifyOnCompletedListener();
            }
        }

        private void setTime(long millisUntilFinished) {
            // Example: 90061000 ms gives 90061 seconds, 1501 minutes and 25 hours, which is 1 day,
            // 1 hour, 1 minute and 1 second.
            long allSeconds = millisUntilFinished / 1000;
            long allMinutes = allSeconds / 60;
            long allHours = allMinutes / 60;

            int days = (int) (allHours / 24);
            int hours = (int) (allHours % 24);
            int minutes = (int) (allMinutes % 60);
            int seconds = (int) (allSeconds % 60);

            // While not resumed the views are left as they are; the first tick after resuming
            // redraws them.
            if (mResumed) {
                setNumber(mCNV_D_L, mCNV_D_R, days);
                setNumber(mCNV_H_L, mCNV_H_R, hours);
                setNumber(mCNV_M_L, mCNV_M_R, minutes);
                setNumber(mCNV_S_L, mCNV_S_R, seconds);
            }
        }

        private void notifyOnCompletedListener() {
            if (mOnCompletedListener != null) {
                // A negative delay (the default -1) calls the listener at once. Otherwise the call
                // waits at least DURATION * 2 + 100 = 600 ms so the last flip can finish, so a
                // delay of 0 still waits 600 ms. The Handler uses the looper of the calling
                // thread.
                if (mDelay < 0) {
                    mOnCompletedListener.onCompleted();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mOnCompletedListener.onCompleted();
                        }
                    }, Math.max(mDelay, DURATION * 2 + 100));
                }
            }
        }

        public interface OnCompletedListener {
            void onCompleted();
        }
    }
}
