/*
 * Gathers the controller's resource ids into groups by kind: view ids, animations, colors,
 * layouts, strings, drawables and popup sizes. A controller can then be driven by whatever
 * resources the host app fills in. The two static helpers treat an id of 0 or less as absent and
 * return null instead of loading anything.
 */
package com.garlavo.media.controller.widget.res;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class ControllerResources {

    public static final class ControllerId {
        public int currentTime;
        public int durationTime;
        public int fullScreen;
        public int pauseResume;
        public int rewind;
        public int forward;
        public int toLive;
        public int seekBar;
        public int bitrate;
        public int bitrateText;
        public int popupWindowsBitrate;
        public int popupWindowsBitrateCheckBox;
        public int popupWindowsBitrateSeparator;
        public int loading;
        public int buffering;
        public int controlBar;
        public int overlay;
        public int bigPlay;
        public int error;
        public int extraBtn;
        public int centerResume;
        public int extraMessage;
        public int topContent;
        public int debugBtn;
        public int topBarBigPlayTab;
        public int topBarTabs;
        public int topBarTimeLineTab;

        public int ccRenderView;
        public int closedCaption;

    }

    public static final class ControllerAnim {
        public int showAnim;
        public int hideAnim;

        /**
         * Zero means no animation, because loadAnimation returns null for ids of 0 or less.
         */
        public int topShowAnim = 0;
        public int topHideAnim = 0;
    }

    public static final class ControllerLayout {
        public int popupWindowsLayout;
    }

    public static final class ControllerString {
        public int videoQuality;
        public int autoBitrate;
        public int kbps;
        public int bitrateSuffix;
        public int videoLoading;
        public int noneTime;
        public int liveTime;
        public int errorMessage;
    }

    public static final class ControllerColor {
        /**
         * These hold ARGB color values with full alpha, not resource ids, and can be overwritten
         * with other colors.
         */
        public int popupWindowsBitrateTextFocus = 0xFF38AACC;
        public int popupWindowsBitrateText = 0xFF6F6F6F;
    }

    public static final class ControllerDrawable {
        public int fullscreen;
        public int exitFullscreen;
        public int pause;
        public int resume;
        public int popupWindowsBackground;
        public int popupWindowsBackground_left;
        public int popupWindowsBackground_right;
        public int popupWindowsBitrateTextDrawable;
    }

    public static final class ControllerResource {
        public int popupWindowsHeight;
        public int popupWindowsWidth;
        public int popupWindowsOffsetX;
        public int popupWindowsOffsetY;
    }

    /**
     * The references are final, so callers fill in the fields of these shared group objects in
     * place instead of replacing them.
     */
    public final ControllerId id = new ControllerId();
    public final ControllerAnim anim = new ControllerAnim();
    public final ControllerColor color = new ControllerColor();
    public final ControllerLayout layout = new ControllerLayout();
    public final ControllerString string = new ControllerString();
    public final ControllerDrawable drawable = new ControllerDrawable();
    public final ControllerResource resource = new ControllerResource();

    /**
     * Returns null for an id of 0 or less, so callers must handle a missing string.
     */
    public static String getString(Context context, int resId) {
        return resId > 0 ? context.getString(resId) : null;
    }

    /**
     * Like getString, this returns null for an id of 0 or less, so an unset animation slot simply
     * yields no animation.
     */
    public static Animation loadAnimation(Context context, int resId) {
        return resId > 0 ? AnimationUtils.loadAnimation(context, resId) : null;
    }
}
