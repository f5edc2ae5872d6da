/*
 * Shows the related articles and PDFs of a news item, received as a RelatedNews under the RELATED
 * extra. onCreate runs in a fixed order: init finds the two containers and the config manager,
 * setDarkMode colors the headings, getData replaces init's empty RelatedNews with the extra, and
 * displayData inflates one row per link into article_content and one per PDF into pdf_content.
 * Article taps open a detail page or a browser; PDF taps open a browser through the "googleDocUrl"
 * prefix.
 */
package com.garlavo.android.collegesports.activity.components;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlavo.android.CONSTANT;
import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.bean.RelatedLink;
import com.garlavo.android.collegesports.bean.RelatedNews;
import com.garlavo.android.collegesports.bean.RelatedPdf;
import com.garlavo.android.collegesports.util.DarkModeUtil;
import com.garlavo.android.common.extra.Extras;
import com.garlavo.android.framework.activity.BaseActivity;
import com.garlavo.android.framework.activity.BaseApplication;
import com.garlavo.android.framework.config.ConfigManager;

import java.util.Iterator;

public class RelatedNewsActivity extends BaseActivity {
	private RelatedNews mRelatedNews;
	private int mLayoutId;
  private LinearLayout mArticleContent;
	private LinearLayout mPdfContent;
	/**
	 * Set in init; jumpToPage reads this field, so init must run before any row can be tapped.
	 */
	private ConfigManager configManager;
	@Override
	protected void onCreate(){
		mLayoutId = getLayoutResource(getPackageName(), "news_related");
		setContentView(mLayoutId);
		init();
		setDarkMode(null);
		getData();
		displayData();
		System.out.println("End");
	}
	private void init() {
		configManager = ((BaseApplication) getApplication()).getConfigManager();
		mArticleContent = (LinearLayout) findViewById(R.id.article_content);
		mPdfContent = (LinearLayout) findViewById(R.id.pdf_content);
		setViewBgByDarkMode(mArticleContent);
		setViewBgByDarkMode(mPdfContent);
		mRelatedNews = new RelatedNews();
	}
	public void getData(){
		mRelatedNews = (RelatedNews) getIntent().getSerializableExtra(Extras.key(CONSTANT.K.RELATED.RELATED));
	}
	/**
	 * Chooses the viewer by suffix. A URL ending in ".pdf" goes through jumpToPdf; the check is
	 * case-sensitive, so ".PDF" does not match. Anything else opens directly in
	 * SimpleBrowserActivity.
	 */
	private void jumpToBrowser(String url){
		if(url.endsWith(".pdf")){
			jumpToPdf(url);
		}
		else {
			Intent intent = new Intent(this, SimpleBrowserActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		}
	}
	/**
	 * Opens the "googleDocUrl" config value with the given URL appended as is, without encoding.
	 */
	private void jumpToPdf(String url){
		final ConfigManager configManager = getConfigManager();
		final String baseUrl = configManager.getValue("googleDocUrl");
		Intent intent = new Intent(this, SimpleBrowserActivity.class);
		intent.putExtra("url", baseUrl+url);
		startActivity(intent);
	}
	/**
	 * Builds the article detail feed URL from the id and opens "NewsDetailPage2" with it as the
	 * NEWS_URL extra and the id as the NEWS_ID extra.
	 */
	private void jumpToPage(String content_id){
		String articleDetailFeedUrl = configManager.getValue("articleDetailFeedUrl",
				getPageId(), new String[][]{{"articleId", content_id}});
		Bundle extras = new Bundle();
		extras.putString(Extras.key(CONSTANT.K.NEWS_DETAIL.NEWS_URL), articleDetailFeedUrl);
		extras.putString(Extras.key(CONSTANT.K.RELATED.NEWS_ID), content_id);
		startActivity("NewsDetailPage2", extras, true);
	}
	/**
	 * Acts only in dark mode: it sets the dark background on the root layout and recolors the two
	 * section headings.
	 */
	@Override
	protected void setDarkMode(final View concreteView) {
		if(DarkModeUtil.getDarkModeValue(this)==DarkModeUtil.DARK_MODE_ENABLED){
			((LinearLayout) findViewById(R.id.news_related_layout))
				.setBackgroundResource(R.drawable.bg_dark);

			final TextView links = (TextView) findViewById(R.id.text_article);
			final TextView pdfs = (TextView) findViewById(R.id.text_pdf);
			setTextColorByDarkMode(links);
			setTextColorByDarkMode(pdfs);
		}
	}
	public void displayData(){
		Iterator<RelatedLink> iter = mRelatedNews.getmRelatedLinks().iterator();

		while (iter.hasNext()){
			final RelatedLink item = iter.next();
			final String content_id = item.getLink_page_content_id();
			final String url = item.getLink_url();
			int itemLayoutId = getLayoutResource(getPackageName(), "news_related_article");
			View view = getLayoutInflater().inflate(itemLayoutId, null);

			final TextView txView = (TextView) view.findViewById(R.id.article_name);
			txView.setText(item.getLink_name());
			// The last row hides its divider; INVISIBLE keeps the divider's space, so every row
			// stays the same height.
			if(!iter.hasNext()){
				View lineView = view.findViewById(R.id.article_line);
				lineView.setVisibility(View.INVISIBLE);
			}
			setTextColorByDarkMode(txView);

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					System.out.println("Article JUMP!!!!!!!!!!!!!!!");
					// When a link has both a URL and a content id, only the detail page is started.
					if(content_id!=null){
						jumpToPage(content_id);
					}
					else if(url !=null){
						jumpToBrowser(url);
					}

				}
			});
			// Rows are added in iteration order, so the list keeps the order of getmRelatedLinks.
			mArticleContent.addView(view);
		}

		Iterator<RelatedPdf> pdf_iter = mRelatedNews.getmRelatedPdfs().iterator();
		while (pdf_iter.hasNext()){
			final RelatedPdf item = pdf_iter.next();
			final String pdf_url = item.getLocation();
			item.getPdf_description();
			int itemLayoutId = getLayoutResource(getPackageName(), "news_related_pdf");
			View view = getLayoutInflater().inflate(itemLayoutId, null);

			final TextView txView = (TextView) view.findViewById(R.id.pdf_name);
			txView.setText(item.getPdf_description());
			setTextColorByDarkMode(txView);
			if(!pdf_iter.hasNext()){
				View lineView = view.findViewById(R.id.pdf_line);
				lineView.setVisibility(View.INVISIBLE);
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					System.out.println("PDF JUMP!!!!!!!!!!!!!!!");
					// Two prefixes stack here: jumpToPdf prepends "googleDocUrl", so the opened
					// URL is googleDocUrl + imageCacheServer + location.
					String url = getConfigManager().getValue("imageCacheServer")+pdf_url;
					jumpToPdf(url);

				}
			});

			mPdfContent.addView(view);
		}

	}
}
