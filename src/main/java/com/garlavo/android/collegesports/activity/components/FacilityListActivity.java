/*
 * Lists facilities from a FacilityList and uses a pair of radio buttons to switch between that
 * list and a single map image. init wires both buttons to one listener that swaps the visibility
 * of the two containers. The map branch rebuilds its image URL from mCurItems each time the map
 * button is checked. Tapping a row packs the venue's fields into a Bundle and passes it to
 * startDetailActivity under the FACILITY_MAP keys that FacilityMapActivity reads.
 */
package com.garlavo.android.collegesports.activity.components;

import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garlavo.android.CONSTANT;
import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.bean.FacilityItem;
import com.garlavo.android.collegesports.bean.FacilityList;
import com.garlavo.android.common.extra.Extras;
import com.garlavo.android.framework.activity.BaseListActivity;

import java.util.ArrayList;

/**
 * Facility list with a list/map toggle. The map view draws a marker for every venue of the list.
 */
public class FacilityListActivity extends BaseListActivity<FacilityList, FacilityItem> {
	/**
	 * Values stored in mSortType to record which of the two views is showing.
	 */
	private static final int TAG_LIST = 0;
    private static final int TAG_MAP = 1;
    private static String TAG_LOADED = "LOADED";
    private int mSortType = TAG_LIST;
    private RadioGroup mSortGroup;
    private RadioButton mFacilityList, mFacilityMap;
    LinearLayout alllist,maplayout;
    ImageView map;
    ProgressBar loadingbar;
    @Override
    protected void init() {
        super.init();
        mSortGroup = (RadioGroup) findViewById(R.id.Facility_Sort);
        mFacilityList = (RadioButton) findViewById(R.id.Facility_List);
        mFacilityMap = (RadioButton) findViewById(R.id.Facility_Map);
        alllist = (LinearLayout)findViewById(R.id.MainContent);
        maplayout = (LinearLayout)findViewById(R.id.Facility_Maplinear);
        map = (ImageView) findViewById(R.id.Facility_All);
        loadingbar = (ProgressBar)findViewById(R.id.Facility_LoadingBar);
        // Map stays disabled until display() has run, so the list holds the venues before the map
        // url is built.
        mFacilityMap.setEnabled(false);
        // A radio group fires this for the button being unchecked as well as the one being
        // checked, so only the checked one is acted on.
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (buttonView == mFacilityList) {
                        mSortType = TAG_LIST;
                        alllist.setVisibility(View.VISIBLE);
                        maplayout.setVisibility(View.GONE);
                    } else if (buttonView == mFacilityMap) {
                        mSortType = TAG_MAP;
                        alllist.setVisibility(View.GONE);
                        maplayout.setVisibility(View.VISIBLE);	
                        map.setVisibility(View.VISIBLE);
                        loadingbar.setVisibility(View.VISIBLE);
                        DisplayMetrics dm = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                        float density = dm.density;
                        // Each venue prepends "%7C", the URL-encoded "|", plus "lat,lon". For example,
                        // venues 1,1 and 2,2 give "%7C2,2%7C1,1".
                        String geoString = "";
                        // Prepending puts the venues in reverse list order; an empty list leaves
                        // geoString empty.
                        for (FacilityItem item : mCurItems.getList()) {
                            geoString = "%7C" + item.getLatitude() + "," + item.getLongitude() + geoString;
                        }
                        // The map is requested at a fixed 640 by 640 whatever the screen size.
                        String width = String.valueOf(640);
                        String height = String.valueOf(640);
                        // The page's mapsUrl config value is filled from the three name/value
                        // pairs, and the image is fetched again on every switch to the map.
                        String url = getConfigManager().getValue("mapsUrl", getPageId(),
                                new String[] { "geoString", geoString.trim() }, new String[] { "width", width }, new String[] { "height", height });
                        loadImage(url, map,loadingbar);
                        // Each switch to the map sets a new touch listener in place of the
                        // previous one.
                        map.setOnTouchListener(new MultiPointTouchListener());
                    }
                }
            }
        };
        mFacilityList.setOnCheckedChangeListener(listener);
        mFacilityMap.setOnCheckedChangeListener(listener);
    }

    @Override
    protected ArrayList<FacilityItem> getItemsList(FacilityList items) {
        return items.getList();
    }

    @Override
    protected void refreshItem(View view, final FacilityItem item) {
    	TextView textView = (TextView) view.findViewById(R.id.Facility_Item_Name);
        if(textView != null) {
        	// Rendered through Html.fromHtml so markup and entities in the venue name show as
        	// formatted text.
        	textView.setText(Html.fromHtml(item.getVenueName()));
		}
    	// The listener captures item, so each row view opens the venue it was last refreshed with.
    	view.setOnClickListener(new View.OnClickListener() {
    	
            @Override
            public void onClick(View view) {
                Bundle bd = new Bundle();
                bd.putString(Extras.key(CONSTANT.K.FACILITY_MAP.FACILITY_lAYOUT),item.getLayoutName());
                bd.putString(Extras.key(CONSTANT.K.FACILITY_MAP.FACILITY_DIRECTION),item.getDirections());
                bd.putString(Extras.key(CONSTANT.K.FACILITY_MAP.FACILITY_LOCATION),item.getVenueLocation());
                bd.putString(Extras.key(CONSTANT.K.FACILITY_MAP.FACILITY_PARKING),item.getParking());
                bd.putString(Extras.key(CONSTANT.K.FACILITY_MAP.FACILITY_LAYOUTIMAGE),item.getLayoutImage());
                bd.putString(Extras.key(CONSTANT.K.FACILITY_MAP.LATITUDE),item.getLatitude());
                bd.putString(Extras.key(CONSTANT.K.FACILITY_MAP.LONGITUDE),item.getLongitude());
                startDetailActivity(bd);
            }
        });
    }
    @Override
    protected void display(FacilityList items) {
        super.display(items);
        // Enabled only after super.display returns, following the rule set in init.
        mFacilityMap.setEnabled(true);
    }
}
