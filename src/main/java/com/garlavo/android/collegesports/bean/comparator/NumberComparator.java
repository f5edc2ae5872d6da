/*
 * Sorts Player objects by shirt number.
 */
package com.garlavo.android.collegesports.bean.comparator;

import com.garlavo.android.collegesports.bean.Player;
import com.garlavo.android.common.util.StringUtil;

import java.util.Comparator;

public class NumberComparator implements Comparator<Player>{
    @Override
    public int compare(Player lhs, Player rhs) {
        // Numbers sort numerically, so "7" comes before "12". Blank, missing or unparsable numbers
        // sort after them.
        boolean n0=StringUtil.ignoreNull(lhs.getShirtNumber()).trim().matches("[+-]?\\d{1,9}");
        boolean n1=StringUtil.ignoreNull(rhs.getShirtNumber()).trim().matches("[+-]?\\d{1,9}");
        // If only lhs is numeric, compare(false, true) returns -1, so lhs goes first; two
        // non-numeric values tie at 0.
        int co=Boolean.compare(n1,n0);
        try {
            if(n0&&n1){
                int c0=Integer.valueOf(lhs.getShirtNumber().trim());
                int c1=Integer.valueOf(rhs.getShirtNumber().trim());
                // This cannot overflow because the pattern caps each number at nine digits: the
                // widest gap, 999999999 minus -999999999, is 1999999998.
                co=c0-c1;
            }
        }catch (Exception e){}

        return co;
    }
}
