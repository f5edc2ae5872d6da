/*
 * Wraps a TwitterItem list that starts empty; setList replaces the reference, and getList returns
 * it directly.
 */
package com.garlavo.android.collegesports.bean;

import java.util.ArrayList;

public class TwitterList {

    private ArrayList<TwitterItem> list = new ArrayList<TwitterItem>();

    public ArrayList<TwitterItem> getList() {
        return list;
    }

    public void setList(ArrayList<TwitterItem> list) {
        this.list = list;
    }
}
