/*
 * Fields without AutoFill take the element of their own name. The two annotated fields are read
 * from inside the user element, under the keys their annotations give.
 */
package com.garlavo.android.collegesports.bean;

import com.garlavo.android.common.util.AutoFill;

/**
 * One status of the twitter feed. The author's name and picture are read from its user element.
 */
public class TwitterItem {

    private String created_at;

    private String text;

    @AutoFill(path = {"user"}, key = "screen_name")
    private String screenname;

    @AutoFill(path = {"user"}, key = "profile_image_url")
    private String profileimageurl;

    public String getCreated_at() {
        return created_at;
    }

    public String getText() {
        return text;
    }

    public String getScreenname() {
        return screenname;
    }

    public String getProfileimageurl() {
        return profileimageurl;
    }
}
