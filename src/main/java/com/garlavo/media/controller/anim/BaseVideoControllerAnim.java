/*
 * Provides four lazily built slide animations shared by every caller of the class. The show
 * variants move a view vertically from 100 px below or above into place, and the hide variants
 * move it 100 px down or up, each over 150 ms.
 */
package com.garlavo.media.controller.anim;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

@Deprecated
public class BaseVideoControllerAnim {
    /**
     * Each field holds one instance, created on first request and handed to all later callers, so
     * they all share its state.
     */
    private static Animation sShowAnimation;
    private static Animation sShowTopAnimation;

    private static Animation sHideAnimation;
    private static Animation sHideTopAnimation;

    public static Animation getShowAnimation() {
        if (sShowAnimation == null) {
            // TranslateAnimation takes fromX, toX, fromY, toY in pixels, so only Y changes here.
            // Entry accelerates and exit decelerates.
            Animation anim = new TranslateAnimation(0.0f, 0.0f, 100.0f, 0.0f);
            anim.setDuration(150);
            anim.setInterpolator(new AccelerateInterpolator());
            sShowAnimation = anim;
        }
        return sShowAnimation;
    }

    public static Animation getShowFromTopAnimation() {
        if (sShowTopAnimation == null) {
            Animation anim = new TranslateAnimation(0.0f, 0.0f, -100.0f, 0.0f);
            anim.setDuration(150);
            anim.setInterpolator(new AccelerateInterpolator());
            sShowTopAnimation = anim;
        }

        return sShowTopAnimation;
    }

    public static Animation getHideAnimation() {
        if (sHideAnimation == null) {
            Animation anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, 100.0f);
            anim.setDuration(150);
            anim.setInterpolator(new DecelerateInterpolator());
            sHideAnimation = anim;
        }

        return sHideAnimation;
    }

    public static Animation getHideFromTopAnimation() {
        if (sHideTopAnimation == null) {
            Animation anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, -100.0f);
            anim.setDuration(150);
            anim.setInterpolator(new DecelerateInterpolator());
            sHideTopAnimation = anim;
        }

        return sHideTopAnimation;
    }
}
