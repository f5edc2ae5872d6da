/*
 * Serializable sport record with ids, a name and abbreviations, plus three drawable resource ids
 * for its icons. The ids start as the three *_none drawables. They change only when initialize
 * finds a listed sport inside the name and then looks up drawables named with a prefix plus that
 * sport key through ResourceUtil. initialize must run after setName, because with a null name it
 * leaves the defaults in place.
 */
package com.garlavo.android.collegesports.bean;

import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.common.util.ResourceUtil;

import java.io.Serializable;

public class Sport implements Serializable{

    private static final long serialVersionUID = 9091500015270893865L;
    private String sportId;
    private String oemId;
    private String name;
    private String abbr;
    private String tinyAbbr;
    private String maleFemale;
    /**
     * These default icon ids hold until initialize finds a match, so an unknown name or a skipped
     * initialize call shows the none drawables.
     */
    private int imgBWNormal = UN_SUPPORT_SPORTS_NORMAL_BW;
    private int imgSELNormal = UN_SUPPORT_SPORTS_NORMAL_SEL;
    private int imgSELLarge = UN_SUPPORT_SPORTS_LARGE_SEL;
    private final static String PREFIX_NORMAL_BW = "sport_normal_bw_";
    private final static String PREFIX_NORMAL_SEL = "sport_normal_sel_";
    private final static String PREFIX_LARGE_SEL = "sport_large_sel_";
    public final static int UN_SUPPORT_SPORTS_NORMAL_BW = R.drawable.sport_normal_bw_none;
    public final static int UN_SUPPORT_SPORTS_NORMAL_SEL = R.drawable.sport_normal_sel_none;
    public final static int UN_SUPPORT_SPORTS_LARGE_SEL = R.drawable.sport_large_sel_none;

    
    /**
     * Searched in order and the first substring hit wins, so "track&field" must stay before
     * "track": "Track & Field" becomes "track&field" and matches the longer entry, while plain
     * "Track" falls through to "track".
     */
    private final static String[] SUPPORT_SPORTS = {
        "allsports", "baseball", "basketball", "bowling", "crosscountry", "fencing",
        "football", "golf", "gymnastics", "icehockey", "lacrosse", "rifle", "soccer",
        "softball", "swim", "tennis", "track&field" , "track", "volleyball", "wrestling", "fieldhockey"
    };
    
    /**
     * Characters removed from the matched key before resource names are built, since Android
     * drawable names cannot contain them; "track&field" yields sport_normal_bw_trackfield.
     */
    private final static String[] SPORTS_SPECIAL_CHARS = {
        "&"
    };

    public String getSportId() {
        return sportId;
    }

    public void setSportId(String sportId) {
        this.sportId = sportId;
    }

    public String getOemId() {
        return oemId;
    }

    public void setOemId(String oemId) {
        this.oemId = oemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAbbr() {
        return abbr;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public String getTinyAbbr() {
        return tinyAbbr;
    }

    public void setTinyAbbr(String tinyAbbr) {
        this.tinyAbbr = tinyAbbr;
    }

    public String getMaleFemale() {
        return maleFemale;
    }

    public void setMaleFemale(String maleFemale) {
        this.maleFemale = maleFemale;
    }

    public int getImgBWNormal() {
        return imgBWNormal;
    }

    public int getImgSELNormal() {
        return imgSELNormal;
    }

    public int getImgSELLarge() {
        return imgSELLarge;
    }
    
    public void initialize(String packageName) {
        if (this.name != null) {
            
            // Removing spaces and lower-casing turns "Women's Ice Hockey" into "women'sicehockey",
            // which contains "icehockey".
            String sportName = this.name.replace(" ", "").toLowerCase();
            for(int i = 0; i < SUPPORT_SPORTS.length; i++) {
                
                String currName = SUPPORT_SPORTS[i];
                // A substring test rather than equality, so extra words around the sport in the
                // name do not block a match.
                if (sportName.indexOf(currName) != -1) {
                    
                    for (String specialChar : SPORTS_SPECIAL_CHARS) {
                        currName = currName.replace(specialChar, "");
                    }
                    imgBWNormal = ResourceUtil.getResourceIdByName(packageName, "drawable", PREFIX_NORMAL_BW + currName);
                    imgSELNormal =  ResourceUtil.getResourceIdByName(packageName, "drawable", PREFIX_NORMAL_SEL+ currName);
                    imgSELLarge =  ResourceUtil.getResourceIdByName(packageName, "drawable", PREFIX_LARGE_SEL + currName);
                    // Stops at the first match so that a later entry cannot overwrite the chosen
                    // icons.
                    return;
                }
            }
        }
    }
}
