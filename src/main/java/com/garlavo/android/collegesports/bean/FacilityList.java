/*
 * Wraps a FacilityItem list that starts empty rather than null; setList replaces the reference,
 * and getList returns the list itself rather than a copy.
 */
package com.garlavo.android.collegesports.bean;

import java.util.ArrayList;

public class FacilityList {

    private ArrayList<FacilityItem> list = new ArrayList<FacilityItem>();

    public ArrayList<FacilityItem> getList() {
        return list;
    }

    public void setList(ArrayList<FacilityItem> list) {
        this.list = list;
    }
}
