/*
 * Plain Serializable holder for the stream url, its name and the server url, so the three can be
 * passed together as one serialized value.
 */
package com.garlavo.android.collegesports.player;

import java.io.Serializable;

/**
 * What VideoPlayerActivity is started with: the stream's url, its name and the QoS server url.
 */
public class Params implements Serializable
{
    /**
     * A fixed serialVersionUID keeps serialized instances readable after recompiling, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String url;
    private String name;
    private String serverUrl;

    public String getUrl()
    {
        return url;
    }

    public void setUrl( String url )
    {
        this.url = url;
    }

    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public void setServerUrl( String serverUrl )
    {
        this.serverUrl = serverUrl;
    }
}
