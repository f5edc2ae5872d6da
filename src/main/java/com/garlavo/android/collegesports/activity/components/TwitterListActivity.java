/*
 * Binds the rows of a tweet list for the base list activity: getItemsList unwraps the TwitterList
 * bean into its item list, and refreshItem fills each row with the profile image, screen name,
 * time since posting and tweet text.
 */
package com.garlavo.android.collegesports.activity.components;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.bean.TwitterItem;
import com.garlavo.android.collegesports.bean.TwitterList;
import com.garlavo.android.common.util.DateUtil;
import com.garlavo.android.framework.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.Date;

/*
 * Shows a list of tweets
 */
public class TwitterListActivity extends BaseListActivity<TwitterList, TwitterItem> {
    @Override protected ArrayList<TwitterItem> getItemsList(TwitterList items) {
	    return items.getList();
    }
    @Override protected void refreshItem(View itemView, final TwitterItem item) {
	    View image              =   itemView.findViewById(R.id.Twitter_Item_Image);
        TextView text1			= 	(TextView)itemView.findViewById(R.id.Twitter_Item_Text1);
        TextView text3			= 	(TextView)itemView.findViewById(R.id.Twitter_Item_Text3);
        TextView text4			= 	(TextView)itemView.findViewById(R.id.Twitter_Item_Text4);
        setTextColorByDarkMode(text4);
        setTextColorByDarkMode(text3);
        setTextColorByDarkMode(text1);
	    // The pattern reads day name, month name, day, time, zone name and year, the order Twitter
	    // uses for created_at; the parsed date is then turned into a phrase of elapsed time.
	    Date date = DateUtil.parse(item.getCreated_at(), "EEE MMM dd HH:mm:ss zzz yyyy");
	    String timePass = DateUtil.getTimePassedInEnglish(date);
	    // Each view is checked for null, so the row layout may leave any of them out.
	    if (image != null) {
	        loadImage(item.getProfileimageurl(), image, null);
	    }
	    if (text1 != null) {
	        text1.setText(item.getScreenname());
	    }
	    if (text3 != null) {
	        text3.setText(timePass);
	    }
	    if (text4 != null) {
	        text4.setText(Html.fromHtml(item.getText()));
	    }
    }
}
