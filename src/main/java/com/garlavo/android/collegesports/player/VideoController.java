/*
 * Maps the base video controller's roles onto this app's layout, view, string, drawable and
 * dimension resource IDs. Inflation handling and all other behaviour come from
 * AbstractBaseVideoController. getControllerResources builds a fresh ControllerResources on every
 * call and fills it from this app's R class.
 */
package com.garlavo.android.collegesports.player;

import android.content.Context;
import android.util.AttributeSet;

import com.garlavo.android.collegesports.basename.R;
import com.garlavo.media.controller.widget.neu.AbstractBaseVideoController;
import com.garlavo.media.controller.widget.res.ControllerResources;

/**
 * <p>
 * VideoController is a widget, contains extra button and popup windows. The widget should be put in
 * a VideoView.
 */
public class VideoController extends AbstractBaseVideoController
{  
    /**
	 * <p>
	 * Constructor
	 * 
	 * @param context
	 * @param attrs
	 */
	public VideoController( Context context, AttributeSet attrs )
    {
        // The context-plus-attributes constructor is the one the layout inflater calls, which
        // VideoPlayerActivity relies on when it inflates comp_video_controller and casts the
        // result to this class.
        super( context, attrs );
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
    }

    @Override
    protected ControllerResources getControllerResources()
    {
        ControllerResources res = new ControllerResources();
        
        // For example, the pause/resume role is bound to playimagebut, full screen to
        // changescaleimagebut and the seek bar to seekbar; each ID must name a view that exists in
        // the layout where it is used.
        res.id.error = R.id.error;
        res.id.overlay = R.id.overlay;
        res.id.bitrate = R.id.mbr_bitrate;
        res.id.loading = R.id.waiting_view;
        res.id.buffering = R.id.LoadingBar;
        res.id.seekBar = R.id.seekbar;
        res.id.currentTime = R.id.currentTime_Media;
        res.id.durationTime = R.id.maxTime_Media;
        res.id.pauseResume = R.id.playimagebut;
        res.id.extraBtn = R.id.extraBtn;
        res.id.fullScreen = R.id.changescaleimagebut;
        res.id.controlBar = R.id.linearlayout_control;
        res.id.extraMessage = R.id.message;
        res.id.bitrateText = R.id.controltextview;

        res.id.popupWindowsBitrate = R.id.popup_window_bitrate;
        res.id.popupWindowsBitrateCheckBox = R.id.popup_window_checked;
        res.id.popupWindowsBitrateSeparator = R.id.popup_window_seperator_sel;

        res.string.noneTime = R.string.VIDEO_TIME_NONE;
        res.string.liveTime = R.string.VIDEO_TIME_LIVE;
        res.string.autoBitrate = R.string.VIDEO_BITRATE_AUTO;
        res.string.videoLoading = R.string.VIDEO_LOADING;
        res.string.videoQuality = R.string.VIDEO_QUALITY;
        res.string.bitrateSuffix = R.string.VIDEO_BITRATE_SUFFIX;
        res.string.errorMessage = R.string.VIDEO_ON_ERROR;

        res.drawable.popupWindowsBitrateTextDrawable = R.drawable.comp_state_video_popup_window_txtcolor;
        res.drawable.pause = R.drawable.video_player_control_pause_h;
        res.drawable.resume = R.drawable.video_player_control_play_h;

        // Width, height and offsets are dimension resource IDs, not pixel sizes.
        res.resource.popupWindowsWidth = R.dimen.player_popup_window_width;
        res.resource.popupWindowsHeight = R.dimen.player_popup_window_height;
        res.drawable.popupWindowsBackground = R.drawable.comp_video_pop_bitrate_bg_r;
        res.resource.popupWindowsOffsetX = R.dimen.player_popup_window_offset_x;
        res.resource.popupWindowsOffsetY = R.dimen.player_popup_window_offset_y;
        
        res.layout.popupWindowsLayout = R.layout.comp_video_popup_window;
        
        return res;
    }

   
}
