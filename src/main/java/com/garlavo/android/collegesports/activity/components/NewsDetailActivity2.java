/*
 * Runs the parent setup, then gives the main content the bg drawable and shows the news header;
 * handleRelatedNews does nothing, so the related button is not wired here.
 */
package com.garlavo.android.collegesports.activity.components;

import android.view.View;

import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.bean.RelatedNews;

public class NewsDetailActivity2 extends NewsDetailActivity {

	@Override
	public void onCreate() {
		super.onCreate();
		mMainContent.setBackgroundResource(R.drawable.bg);
		findViewById(R.id.news_header).setVisibility(View.VISIBLE);
	}

	@Override
	public void handleRelatedNews(RelatedNews result) {
	}
}
