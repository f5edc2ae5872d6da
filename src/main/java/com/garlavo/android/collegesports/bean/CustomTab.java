/*
 * Serializable holder for one tab's name, URL string and image string, each set and read unchanged
 * through accessors that keep the underscored field names.
 */
package com.garlavo.android.collegesports.bean;

import java.io.Serializable;

public class CustomTab implements Serializable {
    /**
     * No defaults; each field is null until its setter runs.
     */
    private String custom_tab_name;
    private String custom_tab_url_string;
    private String custom_tab_image;

    public String getCustom_tab_name() {
        return custom_tab_name;
    }

    public void setCustom_tab_name(String custom_tab_name) {
        this.custom_tab_name = custom_tab_name;
    }

    public String getCustom_tab_url_string() {
        return custom_tab_url_string;
    }

    public void setCustom_tab_url_string(String custom_tab_url_string) {
        this.custom_tab_url_string = custom_tab_url_string;
    }

    public String getCustom_tab_image() {
        return custom_tab_image;
    }

    public void setCustom_tab_image(String custom_tab_image) {
        this.custom_tab_image = custom_tab_image;
    }

}
