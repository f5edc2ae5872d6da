/*
 * Read-only holder. link_url and link_page_content_id are separate, so either, both or neither may
 * be null, and the caller picks which one to follow.
 */
package com.garlavo.android.collegesports.bean;

import java.io.Serializable;

/**
 * One related link: its name, and a URL to browse or the id of an article to open (or both).
 */
public class RelatedLink implements Serializable {

    private static final long serialVersionUID = -8373154344168250217L;

    private String link_name;

    private String link_url;

    private String link_page_content_id;

    public String getLink_name() {
        return link_name;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getLink_page_content_id() {
        return link_page_content_id;
    }
}
