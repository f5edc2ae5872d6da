/*
 * Shows one tweet passed in through the launching intent's extras. onCreate inflates the twitter
 * layout, initUI binds the title and date views and applies the dark-mode text color, and only
 * then calls displayTwitter, because it writes into those bound fields.
 */
package com.garlavo.android.collegesports.activity.components;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlavo.android.CONSTANT;
import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.common.extra.Extras;
import com.garlavo.android.common.util.DateUtil;
import com.garlavo.android.framework.activity.BaseActivity;

import java.util.Date;

/*
 * Show the contents of the latest twitter
 */
public class TwitterActivity extends BaseActivity {

	LinearLayout TwitterContent;
    TextView titleText;
    TextView dateText;


	@Override protected void onCreate() {
		setContentView(R.layout.twitter);
		initUI();
	}
	
	private void initUI(){
		TwitterContent 	= 	(LinearLayout)findViewById(R.id.twitterContent);
        titleText       =   (TextView) findViewById(R.id.titleText);
        dateText       =    (TextView) findViewById(R.id.dateText);

        setTextColorByDarkMode(titleText);
        setTextColorByDarkMode(dateText);
		
		displayTwitter();
	}
	
	private void displayTwitter()
	{
		Bundle b = getIntent().getExtras();
		String title = b.getString(Extras.key(CONSTANT.K.TWITTER.TITLE_TEXT));
		String date = b.getString(Extras.key(CONSTANT.K.TWITTER.DATE_TEXT));
		// The raw feed timestamp is replaced by an English phrase of elapsed time; if it cannot be
		// parsed, the date view gets null text.
		date = convertDate(date);
		titleText.setText(title);
		dateText.setText(date);
	}
	private String convertDate(String feedTime) {
	    Date date = DateUtil.parseTwitterDate(feedTime);
	    return (date != null) ? DateUtil.getTimePassedInEnglish(date) : null;
	}
}
