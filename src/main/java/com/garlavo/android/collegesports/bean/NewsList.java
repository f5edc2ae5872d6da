/*
 * The list starts empty, so getList returns null only after setList(null).
 */
package com.garlavo.android.collegesports.bean;

import java.util.ArrayList;

public class NewsList {

    private ArrayList<NewsItem> list = new ArrayList<NewsItem>();

    public ArrayList<NewsItem> getList() {
        return list;
    }

    public void setList(ArrayList<NewsItem> list) {
        this.list = list;
    }
}
