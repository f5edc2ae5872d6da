/*
 * Wraps an array of LiveVideoEvent and is marked IXMLObject and Serializable; the array is null
 * until setEvent runs and is returned without copying.
 */
package com.garlavo.android.collegesports.bean;

import com.garlavo.android.common.parser.IXMLObject;

import java.io.Serializable;

public class LiveVideoEvents implements IXMLObject, Serializable{

    private static final long serialVersionUID = 909812519468791605L;

    private LiveVideoEvent[] event;

    public LiveVideoEvent[] getEvent() {
        return event;
    }

    public void setEvent(LiveVideoEvent[] event) {
        this.event = event;
    }
}
