/*
 * Shows one news article. getOriginalData turns an intent extra into a NewsDetails, getFeedOptions
 * hands the base single-task activity a feed URL, and display renders a NewsDetails into the
 * title, byline, photo with caption, and body. The body goes through setTextDesc, either as HTML
 * in a TextView or inside a newly built WebView, and the font-size dialog rebuilds it after each
 * choice. Share and view-in-browser both fill the "articlePageLink" config template with the id
 * from getArticleId. handleRelatedNews shows a button that forwards the RelatedNews to the related
 * page.
 */
package com.garlavo.android.collegesports.activity.components;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavo.android.CONSTANT;
import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.bean.NewsDetails;
import com.garlavo.android.collegesports.bean.NewsItem;
import com.garlavo.android.collegesports.bean.RelatedNews;
import com.garlavo.android.collegesports.component.FontSizeDialogView;
import com.garlavo.android.collegesports.util.DarkModeUtil;
import com.garlavo.android.common.extra.Extras;
import com.garlavo.android.common.util.DateUtil;
import com.garlavo.android.common.util.StringUtil;
import com.garlavo.android.framework.activity.BaseSingleTaskActivity;
import com.garlavo.android.framework.config.ConfigManager;
import com.garlavo.android.framework.image.ImageFetchTask;
import com.rosaloves.bitlyj.Bitly;

import java.io.Serializable;

/**
 * @ News Detail Activity
 * @ Can open the article in a browser
 */
public class NewsDetailActivity extends BaseSingleTaskActivity<NewsDetails> {
	
	/**
	 * Escaped because String.split takes a regular expression; a bare "|" is an empty alternation
	 * and would split between every character.
	 */
	private final static String INPUT_DATE_FORMAT_SEPARATOR = "\\|";
	/**
	 * Selects the body renderer in setTextDesc: true builds a WebView with inline styling, false
	 * renders the HTML into the TextView.
	 */
	private boolean useWebview = false;
	private String inputDateFormat;
	private String outputDateFormat;
	/**
	 * Trimmed pieces of inputDateFormat, or null when it is blank or holds only separators;
	 * setUnderTitleText passes them to DateUtil.convert for the publish date.
	 */
	private String[] mInputDateFormats;
	/**
	 * Index of the font-size entry last picked in the dialog, where 0 is "Off"; it preselects the
	 * same entry the next time the dialog opens.
	 */
	private int mFontSizeValue = 0;

	@Override
	public void onCreate() {
		if(!StringUtil.isBlankSpace(inputDateFormat)){
			// Example: "yyyy-MM-dd | MM/dd/yyyy" gives two formats once each piece is trimmed.
			mInputDateFormats = inputDateFormat.split(INPUT_DATE_FORMAT_SEPARATOR);

			for(int i = 0; i < mInputDateFormats.length; i++) mInputDateFormats[i] = mInputDateFormats[i].trim();
			// split drops trailing empty strings, so a value made only of separators, such as
			// "||", gives an empty array, which is stored as null instead.
			if(mInputDateFormats.length==0) mInputDateFormats = null;
		}
		super.onCreate();
	}

	/**
	 * Accepts a NewsItem or a NewsDetails under the NEWS_DETAIL extra. Any other non-null type
	 * throws IllegalArgumentException, and a missing extra returns null.
	 */
	@Override
	protected NewsDetails getOriginalData() {
		Serializable serializable = getIntent().getSerializableExtra(Extras.key(CONSTANT.K.NEWS_DETAIL.NEWS_DETAIL));
		if (serializable instanceof NewsItem) {
			// A list item is copied field by field into a NewsDetails; its article id is not
			// copied, so getArticleId reads it from the intent again.
			NewsItem newsItem = (NewsItem) serializable;
			NewsDetails details = new NewsDetails();
			details.setImageUrl(newsItem.getImage());
			details.setTeaser(newsItem.getDescription());
			details.setContent(newsItem.getFullDescription());
			details.setTitle(newsItem.getTitle());
			details.setPubDate(newsItem.getPubDate());
			details.setArticleCredit(newsItem.getArticleCredit());
			details.setPhotoCredit(newsItem.getPhotoCredit());
			details.setPhotoCaption(newsItem.getPhotoCaption());
			serializable = details;
		} else if (serializable instanceof NewsDetails) {
			serializable = (NewsDetails) serializable;
		} else {
			if (serializable != null) {
				throw new IllegalArgumentException();
			}
			serializable = null;
		}
		return (NewsDetails) serializable;
	}

	@Override
	protected String[] getFeedOptions() {
		// One-element array holding the NEWS_URL extra; that slot is null when the key is absent.
		return new String[]{getIntent().getExtras().getString(Extras.key(CONSTANT.K.NEWS_DETAIL.NEWS_URL))};
	}
	@Override
	public void handleRelatedNews(final RelatedNews result){
		final Button btn = (Button) findViewById(R.id.related_button);
		// A null or empty result hides the related button and leaves it without a listener.
		if(result == null ||result.isEmpty()){
			System.out.println("Empty!");
			btn.setVisibility(View.GONE);
			return;
		}else {
			btn.setVisibility(View.VISIBLE);
		}
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				// The whole RelatedNews goes under the RELATED key, which
				// RelatedNewsActivity.getData reads back.
				bundle.putSerializable(Extras.key(CONSTANT.K.RELATED.RELATED), result);
				startActivity("RelatedPage", bundle,true);
			}
		});

	}

	@Override
	protected void display(final NewsDetails result, boolean refreshing) {
		ImageView imgNews = (ImageView) findViewById(R.id.NewsDetail_Image);
		final TextView txtTitle = (TextView) findViewById(R.id.NewsDetail_Title);
		final TextView txtDesc = (TextView) findViewById(R.id.NewsDetail_Desc);
		final ViewGroup ctnDesc = (ViewGroup) findViewById(R.id.NewsDetail_Desc_Container);
		final TextView txtUnderTitle = (TextView) findViewById(R.id.NewsDetail_Txt_Under_Title);
		final TextView txtUnderImage = (TextView) findViewById(R.id.NewsDetail_Txt_Under_Image);
		ImageView shareBtn = (ImageView) findViewById(R.id.NewsDetail_ShareBtn);
		ImageView fontSizeBtn = (ImageView) findViewById(R.id.NewsDetail_FontSize);
		Button viewInBrowser = (Button) findViewById(R.id.view_inbrower_button);
		viewInBrowser.setVisibility(View.VISIBLE);
		setTextColorByDarkMode(txtTitle);
		setTextColorByDarkMode(txtUnderTitle);
		setTextColorByDarkMode(txtUnderImage);


		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startShareApp(result);
			}
		});
		fontSizeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Seven labels; the chosen index selects a size from FontSizeDialogView.fontSize,
				// so both lists must stay aligned by position.
				CharSequence[] fontText = {"Off", "20px", "24px", "28px", "32px", "36px", "40px"};
				FontSizeDialogView.BuilderView builder = new FontSizeDialogView.BuilderView(NewsDetailActivity.this);
				builder.setTitle(R.string.FONT_SIZE_TITLE);
				builder.setSingleChoiceItems(fontText, mFontSizeValue, new DialogInterface.OnClickListener() {   //单击事件
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int size = FontSizeDialogView.fontSize[which];
						// TextView.setTextSize(float) takes scaled-pixel units, so the chosen
						// value also follows the user's system font scale.
						txtDesc.setTextSize(size);
						txtTitle.setTextSize(size);
						txtUnderTitle.setTextSize(size);
						txtUnderImage.setTextSize(size);
						// Rebuilt because the WebView renderer writes the current text size into
						// its HTML when it is built; the TextView path just sets its text again.
						setTextDesc(txtDesc, result, ctnDesc);
						mFontSizeValue = which;
					}

				});
				builder.show();
			}
		});
		viewInBrowser.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				String  articleId = getArticleId();
				// Without an article id the button does nothing.
				if(articleId!=null) {
					ConfigManager configManager = getConfigManager();
					// The "articlePageLink" template gets articleId substituted for this page;
					// startShareApp builds the same link.
					String url = configManager.getValue("articlePageLink", getPageId(),
							new String[][]{{"articleId", articleId}});
					Intent intent = new Intent(NewsDetailActivity.this, SimpleBrowserActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
				}
			}
		});

		if (txtTitle != null)
			setTitleText(result, txtTitle);

		if (txtUnderTitle != null)
			setUnderTitleText(result, txtUnderTitle);

		// Hidden until the photo loads; success below reveals it only when there is a caption or a
		// credit.
		if (txtUnderImage != null)
			txtUnderImage.setVisibility(View.GONE);

		if (imgNews != null) {
			String url = result.getImageUrl();
			if(!StringUtil.isBlankSpace(url)) {
				//request the larger image size
				url = url.replace("/80/", "/400/").replace("/200/", "/400/").replace("/100/",
						"/400/");
				ImageFetchTask task = new ImageFetchTask(url);
				task.setListener(new ImageFetchTask.SimpleFetchListener(imgNews) {
					@Override
					public void success(Bitmap bitmap) {
						// Runs the base success handling, whose listener was built with imgNews,
						// before the caption is assembled.
						super.success(bitmap);

						if (txtUnderImage != null) {
							String caption = result.getPhotoCaption();
							String credit = result.getPhotoCredit();
							// Caption and credit are joined as "caption\n<NEWS_BY> credit"; trim
							// removes the trailing space, or the newline when the credit is blank.
							StringBuffer sb = new StringBuffer();
							if (!StringUtil.isBlankSpace(caption))
								sb.append(caption).append("\n");
							if (!StringUtil.isBlankSpace(credit))
								sb.append(NewsDetailActivity.this.getString(R.string.NEWS_BY)).append(" ").append(credit).append(" ");
							if (sb.length() > 0) {
								txtUnderImage.setVisibility(View.VISIBLE);
								txtUnderImage.setText(sb.toString().trim());
							}
						}
					}
				});
				task.execute();
			}
		}


		if (txtDesc != null) {
			setTextDesc(txtDesc, result, ctnDesc);
		}

	}

	private void setTitleText(NewsDetails result, TextView txtTitle) {
		txtTitle.setText(Html.fromHtml(result.getTitle()));
	}
	/**
	 * Builds the byline as the converted date, then "<NEWS_BY> credit", separated by a space; when
	 * both are blank the view is hidden rather than left empty.
	 */
	private void setUnderTitleText(NewsDetails result, TextView txtUnderTitle) {
		final String date = result.getPubDate();
		final String articleCredit = result.getArticleCredit();
		StringBuffer sb = new StringBuffer();
		//date
		if(!StringUtil.isBlankSpace(date))
			sb.append(DateUtil.convert(date, mInputDateFormats, outputDateFormat, false)).append(" ");

		//article credit
		if(!StringUtil.isBlankSpace(articleCredit))
			sb.append(getString(R.string.NEWS_BY)).append(" ").append(articleCredit).append(" ");
		if(sb.length()>0)
			txtUnderTitle.setText(sb.toString().trim());
		else
			txtUnderTitle.setVisibility(View.GONE);

	}
	/**
	 * Reads the "locServer" base URL on each call. The WebView path uses it to resolve relative
	 * links and images in the content; the TextView path passes it to getContent.
	 */
	private void setTextDesc(TextView txtDesc, NewsDetails result, ViewGroup ctnDesc) {
		final ConfigManager configManager = getConfigManager();
		final String baseUrl = configManager.getValue("locServer");

		if(useWebview){

			float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
			// getTextSize returns pixels, so dividing by scaledDensity recovers the sp value the
			// dialog set: 48px at scaledDensity 2.0 gives 24, written as font-size:24px.
			int size = Math.round(txtDesc.getTextSize() / scaledDensity);
			int color;
			if(DarkModeUtil.getDarkModeValue(this)==DarkModeUtil.DARK_MODE_ENABLED){
				color = DarkModeUtil.getWhiteColor(this);
			}
			else{
				color = txtDesc.getTextColors().getDefaultColor();
			}
			StringBuffer data = new StringBuffer(50);
			data.append("<body style='margin:0;padding:0;");
			data.append("color:#");
			// The mask drops alpha and %06x pads to six hex digits, e.g. 0xFF333333 becomes
			// "333333" and 0xFF0000FF becomes "0000ff".
			data.append(String.format("%06x", color& 0x00FFFFFF));
			data.append(";font-size:");
			data.append(size);
			data.append("px");
			data.append("'>");
			data.append(result.getContent());
			data.append("</body>");
			// Clearing first stops repeated calls after font changes from stacking WebViews in the
			// container.
			ctnDesc.removeAllViews();

			WebView webView = new WebView(this);
			// A transparent background lets the container's background show through.
			webView.setBackgroundColor(0);

			webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			WebSettings settings = webView.getSettings();
			settings.setPluginState(WebSettings.PluginState.ON);
			settings.setJavaScriptEnabled(true);

			webView.loadDataWithBaseURL(baseUrl, data.toString(), "text/html", "UTF-8", null);
			ctnDesc.addView(webView);
		}else{
			// LinkMovementMethod makes the anchors produced by Html.fromHtml respond to taps.
			txtDesc.setLinksClickable(true);
			txtDesc.setMovementMethod(LinkMovementMethod.getInstance());
			txtDesc.setText(Html.fromHtml(result.getContent(baseUrl)));
		}
	}
	private void startShareApp(NewsDetails result){
		// Offers a plain-text share whose subject is the raw title and whose body is the article
		// page link.
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain"); // 纯文本
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, result.getTitle());
		String articleId=getArticleId();
		final ConfigManager configManager = getConfigManager();
		String articlepagelink = configManager.getValue("articlePageLink", getPageId(),
				new String[][]{{"articleId",articleId}});
    String shareLink = articlepagelink;
		// shorten the article link with bitly; keep the full link on failure
		try {
			Bitly.Provider bitly = Bitly.as("YOUR_BITLY_LOGIN", "YOUR_BITLY_API_KEY");
			shareLink = bitly.call(Bitly.shorten(articlepagelink)).getShortUrl();
		}catch (Exception e){
			e.printStackTrace();
		}
		intent.putExtra(android.content.Intent.EXTRA_TEXT,
				shareLink);
		// The chooser asks for the target app each time instead of using a saved default.
		startActivity(Intent.createChooser(intent, "Share"));

	}
	/**
	 * When the screen was opened with a feed URL, the id comes from the NEWS_ID extra. Otherwise
	 * it comes from a NewsItem NEWS_DETAIL extra, and is null for a NewsDetails one.
	 */
	private String getArticleId(){
		String url = getIntent().getStringExtra(Extras.key(CONSTANT.K.NEWS_DETAIL.NEWS_URL));
		String article_id;
		if(url!=null){
			article_id = getIntent().getStringExtra(Extras.key(CONSTANT.K.RELATED.NEWS_ID));
		}
		else {
			Serializable serializable = getIntent().getSerializableExtra(Extras.key(CONSTANT.K.NEWS_DETAIL.NEWS_DETAIL));
			article_id = serializable instanceof NewsItem ? ((NewsItem)serializable).getArticleId() : null;

		}
		return article_id;
	}
	private String getString(Spanned html){
		return html.toString();
	}

}
