package com.garlavo.android.collegesports.bean.comparator;

import com.garlavo.android.collegesports.bean.Player;
import com.garlavo.android.common.util.StringUtil;

import java.util.Comparator;

public class NameComparator implements Comparator<Player>{
    @Override
    public int compare(Player lhs, Player rhs) {
        // Orders by the first letter of the trimmed last name only, ignoring case. A blank name
        // sorts after every other name.
        int co=0;
        if(!StringUtil.isBlankSpace(lhs.getLastName().trim())&&!StringUtil.isBlankSpace(rhs.getLastName().trim())){
            String c0=lhs.getLastName().trim().substring(0,1);
            String c1=rhs.getLastName().trim().substring(0,1);
            co=c0.compareToIgnoreCase(c1);
        }else{
            co=Boolean.compare(StringUtil.isBlankSpace(lhs.getLastName()),StringUtil.isBlankSpace(rhs.getLastName()));
        }
        return co;
    }
}
