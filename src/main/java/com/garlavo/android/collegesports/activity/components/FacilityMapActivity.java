/*
 * Shows one facility's page from the extras that FacilityListActivity packs: its layout name, a
 * static map around its coordinates, and tappable direction, location, parking and layout-image
 * sections. Sections whose extra is null are hidden. Each remaining section opens a detail page
 * with a bundle holding its text and a flag from 0 to 3, which FacilityDetailActivity uses to
 * choose what to show. Tapping the map image hands the same lat,lon pair to MapsUtil.
 */
package com.garlavo.android.collegesports.activity.components;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlavo.android.CONSTANT;
import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.util.MapsUtil;
import com.garlavo.android.common.extra.Extras;
import com.garlavo.android.framework.activity.BaseActivity;

public class FacilityMapActivity extends BaseActivity {
	/**
	 * Map height in density-independent units, converted to pixels when the URL is built.
	 */
	private static final int DEFAULT_HEIGHT = 200;
	TextView layoutName,layoutDirection,layoutLocation,layoutParking,layoutText;
	ImageView mapview;
	LinearLayout imageLinear;
	View directionLine,locationLine;
    ProgressBar loadingbar;
	private String facilityPageId;
    @Override
    protected void onCreate() {
    	setContentView(R.layout.facility_map);
        initUI();
    }

    
    private void initUI() {
   	 layoutName = (TextView)findViewById(R.id.Facility_Layout_Name);
     layoutDirection = (TextView)findViewById(R.id.Facility_Direction);
     directionLine = findViewById(R.id.Facility_Direction_line);
     layoutLocation = (TextView)findViewById(R.id.Facility_Location);
     locationLine = findViewById(R.id.Facility_Location_line);
     layoutParking = (TextView)findViewById(R.id.Facility_Parking);
     layoutText = (TextView)findViewById(R.id.layout_text);
     imageLinear = (LinearLayout)findViewById(R.id.Facility_Image_linear);
     mapview = (ImageView)findViewById(R.id.Facility_Mapview);
     loadingbar = (ProgressBar)findViewById(R.id.Facility_Map_LoadingBar);
     displayFacilityMap();
    }



    private void displayFacilityMap() {
        Bundle extras = getIntent().getExtras();
       // The texts and the image path are final because the click listeners below capture them.
       final String facilityLayoutName = extras.getString(Extras.key(CONSTANT.K.FACILITY_MAP.FACILITY_lAYOUT));
       final String direction = extras.getString(Extras.key(CONSTANT.K.FACILITY_MAP.FACILITY_DIRECTION));
       final String location = extras.getString(Extras.key(CONSTANT.K.FACILITY_MAP.FACILITY_LOCATION));
       final String parking = extras.getString(Extras.key(CONSTANT.K.FACILITY_MAP.FACILITY_PARKING));
       final String layoutimage = extras.getString(Extras.key(CONSTANT.K.FACILITY_MAP.FACILITY_LAYOUTIMAGE));
    	String lat = extras.getString(Extras.key(CONSTANT.K.FACILITY_MAP.LATITUDE));
       String lon = extras.getString(Extras.key(CONSTANT.K.FACILITY_MAP.LONGITUDE));
        // A null section is hidden along with its divider, so its click listener cannot send a
        // null text to the detail page.
        if(direction == null){
        	layoutDirection.setVisibility(View.GONE);
        	directionLine.setVisibility(View.GONE);
        }
        if(location == null){
        	layoutLocation.setVisibility(View.GONE);
        	locationLine.setVisibility(View.GONE);      	
        }
        if(parking == null){
        	layoutParking.setVisibility(View.GONE);
        	locationLine.setVisibility(View.GONE);  
        
        }
        // Without a layout name, both the layout label and the image row are hidden.
        if(facilityLayoutName == null){
        	layoutText.setVisibility(View.GONE);
        	imageLinear.setVisibility(View.GONE);
        }
        if (mapview != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;
            // The coordinate strings are joined unchanged; for example, "40.1" and "-83.0" give
            // "40.1,-83.0".
            final String geoString = lat + "," + lon;
            String width = String.valueOf(dm.widthPixels);
            // Width is the full screen width in pixels. Height is 200 dp in pixels, truncated:
            // density 1.5 gives 300 and density 2.0 gives 400.
            String height = String.valueOf((int)(DEFAULT_HEIGHT * density));
            // The page's staticmapsUrl config value is filled from the geoString, width and height
            // pairs.
            String url = getConfigManager().getValue("staticmapsUrl", getPageId(),
                    new String[] { "geoString", geoString.trim() }, new String[] { "width", width }, new String[] { "height", height });
            loadImage(url, mapview, loadingbar,true);
            mapview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MapsUtil.openMaps(FacilityMapActivity.this, geoString);
				}
			});
        }
        mapview.setOnTouchListener(new MultiPointTouchListener());
        if(layoutName != null) {
        	layoutName.setText(facilityLayoutName);
		}
        imageLinear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString(Extras.key(CONSTANT.K.FACILITY_DETAIL.LAYOUTIMAGE), layoutimage);	
				// Flag 3 makes the detail page show the layout image instead of HTML text.
				bundle.putInt(Extras.key(CONSTANT.K.FACILITY_DETAIL.FLAG), 3);
				startActivity(facilityPageId, bundle);
			}
		});
        layoutDirection.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString(Extras.key(CONSTANT.K.FACILITY_DETAIL.DIRECTION), direction);	
				// Flags 0, 1 and 2 pick the direction, location and parking text on the detail
				// page, each matching the key its bundle sets.
				bundle.putInt(Extras.key(CONSTANT.K.FACILITY_DETAIL.FLAG), 0);
				startActivity(facilityPageId, bundle);
			}
		});
        layoutLocation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString(Extras.key(CONSTANT.K.FACILITY_DETAIL.LAYOUTLOCATION), location);	
				bundle.putInt(Extras.key(CONSTANT.K.FACILITY_DETAIL.FLAG), 1);
				startActivity(facilityPageId, bundle);
			}
		});
        layoutParking.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString(Extras.key(CONSTANT.K.FACILITY_DETAIL.PARKING), parking);	
				bundle.putInt(Extras.key(CONSTANT.K.FACILITY_DETAIL.FLAG), 2);
				startActivity(facilityPageId, bundle);
			}
		});
    }

}
