/*
 * Shows one facility detail chosen by an integer flag extra: flags 0, 1 and 2 load the direction,
 * location or parking HTML into the WebView, and flag 3 hides the text and loads the layout image
 * instead. initUI must look up the views before displayFacilityDetail runs, because that method
 * uses them at once.
 */
package com.garlavo.android.collegesports.activity.components;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.garlavo.android.CONSTANT;
import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.common.extra.Extras;
import com.garlavo.android.framework.activity.BaseActivity;

public class FacilityDetailActivity extends BaseActivity {

	ImageView layoutImageView;
	WebView layouttext;
	LinearLayout detaillinear;
	ProgressBar loadingbar;
    @Override
    protected void onCreate() {
    	setContentView(R.layout.facility_detail);
        initUI();
    }

    
    private void initUI() {
    	layoutImageView = (ImageView)findViewById(R.id.Facility_Detail_Image);
    	layouttext = (WebView)findViewById(R.id.Facility_Detail_Text1);
    	detaillinear = (LinearLayout)findViewById(R.id.Facility_Detail_Linear);
    	loadingbar = (ProgressBar)findViewById(R.id.Facility_Detail_LoadingBar); 
        displayFacilityDetail();
    }



    private void displayFacilityDetail() {
        // The activity must be started with extras, since they are read without a null check.
        Bundle extras = getIntent().getExtras();
        String direction = extras.getString(Extras.key(CONSTANT.K.FACILITY_DETAIL.DIRECTION));
        String location = extras.getString(Extras.key(CONSTANT.K.FACILITY_DETAIL.LAYOUTLOCATION));
        String parking = extras.getString(Extras.key(CONSTANT.K.FACILITY_DETAIL.PARKING));
        String layoutimage = extras.getString(Extras.key(CONSTANT.K.FACILITY_DETAIL.LAYOUTIMAGE));
        // Bundle.getInt returns 0 for an absent key, so a missing flag shows the direction text;
        // values other than 0 to 3 leave every view as the layout set it.
        int flag = extras.getInt(Extras.key(CONSTANT.K.FACILITY_DETAIL.FLAG));
        if(flag==0){
        	layouttext.setVisibility(View.VISIBLE);
        	layoutImageView.setVisibility(View.GONE);
        	layouttext.loadData(direction, "text/html", "utf-8");
        }else if(flag==1){
        	layouttext.setVisibility(View.VISIBLE);
        	layoutImageView.setVisibility(View.GONE);
        	layouttext.loadData(location, "text/html", "utf-8");
        }else if(flag==2){
        	layouttext.setVisibility(View.VISIBLE);
        	layoutImageView.setVisibility(View.GONE);
        	layouttext.loadData(parking, "text/html", "utf-8");
        }else if(flag==3){	
        	layoutImageView.setVisibility(View.VISIBLE);
        	layouttext.setVisibility(View.GONE);
        	// The linear container is hidden only in the image case.
        	detaillinear.setVisibility(View.GONE);
        	 // The image path is relative: for example, a layoutimage of "x.png" loads the
        	 // imageCacheServer config value followed by "x.png".
        	 loadImage(getConfigManager().getValue("imageCacheServer") + layoutimage, layoutImageView,loadingbar,true);
        }
        
    }

}
