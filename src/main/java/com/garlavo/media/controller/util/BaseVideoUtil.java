/*
 * Opens media in a VideoView by turning a request object into the information object that
 * VideoView.openVideo takes. The deprecated VideoRequest path builds a BaseMediaInfomation and
 * initializes it with the view's context, while the current path wraps a BaseVideoRequest in a
 * BaseVideoInformation.
 */
package com.garlavo.media.controller.util;

import com.garlavo.media.controller.bean.BaseMediaInfomation;
import com.garlavo.media.controller.bean.BaseVideoInformation;
import com.garlavo.media.controller.bean.BaseVideoRequest;
import com.garlavo.media.controller.bean.VideoRequest;
import com.garlavo.media.core.widget.VideoView;

public class BaseVideoUtil
{

    @Deprecated
    public static void openVideo(VideoView videoView, VideoRequest request)
    {
        // Defaults needGenerateDescription to true.
        openVideo(videoView, request, true);
    }

    @Deprecated
    public static void openVideo(VideoView videoView, VideoRequest request, boolean needGenerateDescription)
    {
        // The deprecated path copies the fullscreen flag onto the info before initialize, which
        // also receives the request.
        BaseMediaInfomation info = new BaseMediaInfomation(request.getVideoUrl(), request.getVideoType());
        info.setFullscreen(request.isFullscreen());
        videoView.openVideo(info.initialize(videoView.getContext(), request, needGenerateDescription));
    }

    public static void openVideo(VideoView videoView, BaseVideoRequest request)
    {
        videoView.openVideo(new BaseVideoInformation(request));
    }

}
