/*
 * Media information built from a video request. It passes the request's URL and live-or-normal
 * type to the parent and keeps the request itself for later lookup.
 */
package com.garlavo.media.controller.bean;

import com.garlavo.media.core.bean.MediaInformation;

public class BaseVideoInformation extends MediaInformation {

    private BaseVideoRequest mVideoRequest;

    public BaseVideoInformation(BaseVideoRequest request) {
        super(request.getVideoUrl(), request.getVideoType());

        mVideoRequest = request;

    }

    public BaseVideoRequest getVideoRequest() {
        return mVideoRequest;
    }
}
