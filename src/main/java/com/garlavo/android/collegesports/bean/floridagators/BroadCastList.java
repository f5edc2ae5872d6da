/*
 * Holds the caller's list by reference; getList returns null until setList is called.
 */
package com.garlavo.android.collegesports.bean.floridagators;

import java.util.ArrayList;

/**
 * The games of the broadcast feed, in feed order.
 */
public class BroadCastList {

    private ArrayList<BroadCast> list;

    public ArrayList<BroadCast> getList() {
        return list;
    }

    public void setList(ArrayList<BroadCast> list) {
        this.list = list;
    }
}
