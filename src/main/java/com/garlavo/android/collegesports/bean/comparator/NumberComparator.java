package com.garlavo.android.collegesports.bean.comparator;

import com.garlavo.android.collegesports.bean.Player;
import com.garlavo.android.common.util.StringUtil;

import java.util.Comparator;

public class NumberComparator implements Comparator<Player>{
    @Override
    public int compare(Player lhs, Player rhs) {
        // Numbers sort numerically, so "7" comes before "12". Blank or unparsable numbers, or any
        // exception, compare as equal.
        int co=0;
        try {
            if(!StringUtil.isBlankSpace(lhs.getShirtNumber().trim())&&!StringUtil.isBlankSpace(rhs.getShirtNumber().trim())){
                int c0=Integer.valueOf(lhs.getShirtNumber().trim());
                int c1=Integer.valueOf(rhs.getShirtNumber().trim());
                co=c0-c1;
            }
        }catch (Exception e){}

        return co;
    }
}
