/*
 * Holds a per-instance set of four slide animations, two for entering or leaving at the bottom and
 * two at the top. Each getter returns its field and builds a default 100 px, 150 ms translation
 * only when that field is null. Each setter loads an animation resource for a positive id,
 * otherwise falls back to that getter, and returns this for chaining.
 */
package com.garlavo.media.controller.anim;

import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public class ControllerAnimation {

    /**
     * These fields are public and may be assigned directly. The getters and the generate methods
     * respect any non-null value already stored here.
     */
    public Animation mShowAnimation;
    public Animation mShowTopAnimation;

    public Animation mHideAnimation;
    public Animation mHideTopAnimation;

    /**
     * Because the getters keep non-null fields, this fills only the missing animations and never
     * replaces one set earlier.
     */
    public void generateDefaultAnimation() {
        // 从下滑入动画
        mShowAnimation = getShowAnimation();
        // 自上滑入动画
        mShowTopAnimation = getShowFromTopAnimation();
        // 自下滑出动画
        mHideAnimation = getHideAnimation();
        // 自上滑出动画
        mHideTopAnimation = getHideFromTopAnimation();
    }

    public void generateDefaultTopAnimation() {
        mShowTopAnimation = getShowFromTopAnimation();
        mHideTopAnimation = getHideFromTopAnimation();
    }

    public void generateDefaultBottomAnimation() {
        mShowAnimation = getShowAnimation();
        mHideAnimation = getHideAnimation();
    }

    public ControllerAnimation setShowAnimation(Context context, int resId) {
        // A resource id of 0 or below keeps the current show animation if one is set, rather than
        // resetting it to the default.
        mShowAnimation = resId > 0 ? loadAnimation(context, resId) : getShowAnimation();
        return this;
    }

    public Animation getShowAnimation() {
        if (mShowAnimation == null) {
            Animation anim = new TranslateAnimation(0.0f, 0.0f, 100.0f, 0.0f);
            anim.setDuration(150);
            anim.setInterpolator(new AccelerateInterpolator());
            mShowAnimation = anim;
        }

        return mShowAnimation;
    }

    public ControllerAnimation setShowFromTopAnimation(Context context, int resId) {
        mShowTopAnimation = resId > 0 ? loadAnimation(context, resId) : getShowFromTopAnimation();
        return this;
    }

    public Animation getShowFromTopAnimation() {
        if (mShowTopAnimation == null) {
            Animation anim = new TranslateAnimation(0.0f, 0.0f, -100.0f, 0.0f);
            anim.setDuration(150);
            anim.setInterpolator(new AccelerateInterpolator());
            mShowTopAnimation = anim;
        }

        return mShowTopAnimation;
    }

    public ControllerAnimation setHideAnimation(Context context, int resId) {
        mHideAnimation = resId > 0 ? loadAnimation(context, resId) : getHideAnimation();

        return this;
    }

    public Animation getHideAnimation() {
        if (mHideAnimation == null) {
            Animation anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, 100.0f);
            anim.setDuration(150);
            anim.setInterpolator(new DecelerateInterpolator());
            mHideAnimation = anim;
        }

        return mHideAnimation;
    }

    public ControllerAnimation setHideFromTopAnimation(Context context, int resId) {
        mHideTopAnimation = resId > 0 ? loadAnimation(context, resId) : getHideFromTopAnimation();
        return this;
    }

    public Animation getHideFromTopAnimation() {
        if (mHideTopAnimation == null) {
            Animation anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, -100.0f);
            anim.setDuration(150);
            anim.setInterpolator(new DecelerateInterpolator());
            mHideTopAnimation = anim;
        }

        return mHideTopAnimation;
    }

    /**
     * Returns null for non-positive ids, though callers here only reach it with positive ones. A
     * missing resource makes AnimationUtils throw.
     */
    private Animation loadAnimation(Context context, int resId) {
        return resId > 0 ? AnimationUtils.loadAnimation(context, resId) : null;
    }
}
