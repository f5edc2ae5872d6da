/*
 * Lists news items from a NewsList feed. refreshItem binds each row's image, its HTML-decoded
 * title and its sport name, and applies dark-mode colors. A tap passes the NewsItem itself as the
 * NEWS_DETAIL extra to startDetailActivity, where NewsDetailActivity.getOriginalData copies it
 * into a NewsDetails. isNeedAd returns true.
 */
package com.garlavo.android.collegesports.activity.components;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.garlavo.android.CONSTANT;
import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.bean.NewsItem;
import com.garlavo.android.collegesports.bean.NewsList;
import com.garlavo.android.common.extra.Extras;
import com.garlavo.android.framework.activity.BaseListActivity;

import java.util.ArrayList;

/**
 * @ News List Activity
 */
public class NewsListActivity extends BaseListActivity<NewsList, NewsItem> {
	@Override
	protected ArrayList<NewsItem> getItemsList(NewsList items) {
		return items.getList();
	}

	@Override
	protected void setDarkMode(final View concreteView) {
		// The background goes on the image's grandparent; the instanceof check skips it when that
		// parent is not a View, such as a view root.
		ViewParent vp =concreteView.getParent().getParent();
		if (vp instanceof View)
			setViewBgByDarkMode((View) vp);
	}

	@Override
	protected void refreshItem(View view, final NewsItem item) {
		final View imageView = view.findViewById(R.id.Item_Image);
		final TextView textView1 = (TextView) view.findViewById(R.id.Item_Text1);
		final TextView textView2 = (TextView) view.findViewById(R.id.Item_Text2);
		setDarkMode(imageView);
		setTextColorByDarkMode(textView1);
		setTextColorByDarkMode(textView2);
		if (imageView != null)
			loadImage(item.getImage(), imageView, null);

		if (textView1 != null)
			textView1.setText(Html.fromHtml(item.getTitle()));

		if (textView2 != null)
			textView2.setText(Html.fromHtml(item.getSportName()));
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Bundle extras = new Bundle();
				// The item itself travels as the extra, so the detail screen can render without
				// fetching the article again.
				extras.putSerializable(Extras.key(CONSTANT.K.NEWS_DETAIL.NEWS_DETAIL), item);
				startDetailActivity(extras);
			}
		});

	}
	@Override
	public boolean isNeedAd(){
		return true;
	}
}
