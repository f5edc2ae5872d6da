/*
 * Holds the list by reference: setList stores the caller's list and getList returns it as is, and
 * it is null until set.
 */
package com.garlavo.android.collegesports.bean;

import java.util.ArrayList;

/**
 * The games of one schedule or score feed, in feed order.
 */
public class CollegeSchedule {

    private ArrayList<CollegeGame> list;

    public ArrayList<CollegeGame> getList() {
        return list;
    }

    public void setList(ArrayList<CollegeGame> list) {
        this.list = list;
    }
}
