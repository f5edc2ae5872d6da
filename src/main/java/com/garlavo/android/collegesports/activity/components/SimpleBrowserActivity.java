/*
 * Shows the page named by the "url" intent extra in a WebView with back, forward, refresh and stop
 * image buttons. initComponents binds the views and builds one BrowserBtnListener and one click
 * listener. The BrowserBtnListener is handed to WebViewUtil.init together with the WebView and
 * progress bar before the page is loaded. Its two callbacks keep the buttons in step with the
 * WebView's history and with whether a load is in progress.
 */
package com.garlavo.android.collegesports.activity.components;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.util.WebViewUtil;

public class SimpleBrowserActivity extends Activity {
	
	private WebView mWebView;
	private ImageView mBackBtn;
	private ImageView mForwardBtn;
	private ImageView mRefreshBtn;
	private ImageView mStopBtn;
	private ProgressBar mProgressBar;
	
	/**
	 * Built in initComponents and used both by WebViewUtil and by the stop button's click handler.
	 */
	private WebViewUtil.BrowserBtnListener mListener;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.page_simplebrower);
		// Must run before WebViewUtil.init so that mListener is already built when it is handed
		// over.
		initComponents();
		
		String url = getIntent().getStringExtra("url");
		WebViewUtil.init(mWebView, mProgressBar, mListener);
		mWebView.loadUrl(url);

	}
	
	private void initComponents(){
		mWebView = (WebView)findViewById(R.id.webview);
		mBackBtn = (ImageView)findViewById(R.id.back_btn);
		mForwardBtn = (ImageView)findViewById(R.id.forward_btn);
		mRefreshBtn = (ImageView)findViewById(R.id.refresh_btn);
		mProgressBar = (ProgressBar)findViewById(R.id.browser_loading);
		mStopBtn = (ImageView)findViewById(R.id.stop_btn);
		
		// Both callbacks enable back and forward exactly when the WebView has history in that
		// direction. They differ only in which of stop and refresh is enabled.
		mListener = new WebViewUtil.BrowserBtnListener() {
			
			@Override
			public void OnLoadPre() {
				if(mWebView.canGoBack()){
					mBackBtn.setEnabled(true);
				} else {
					mBackBtn.setEnabled(false);
				}
				if(mWebView.canGoForward()){
					mForwardBtn.setEnabled(true);
				} else {
					mForwardBtn.setEnabled(false);
				}
				// While a page loads, stop is usable and refresh is not.
				mStopBtn.setEnabled(true);
				mRefreshBtn.setEnabled(false);
			}
			
			@Override
			public void OnLoadComplete() {
				if(mWebView.canGoBack()){
					mBackBtn.setEnabled(true);
				} else {
					mBackBtn.setEnabled(false);
				}
				if(mWebView.canGoForward()){
					mForwardBtn.setEnabled(true);
				} else {
					mForwardBtn.setEnabled(false);
				}
				mStopBtn.setEnabled(false);
				mRefreshBtn.setEnabled(true);
			}
		};
		
		// One listener serves all four buttons and tells them apart by comparing the clicked view
		// with the stored fields.
		View.OnClickListener clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v == mBackBtn){
					mWebView.goBack();
				} else if (v== mForwardBtn){
					mWebView.goForward();
				} else if (v==mRefreshBtn){
					mWebView.reload();
				} else if (v==mStopBtn){
					// After stopLoading, OnLoadComplete is called directly so that refresh is
					// re-enabled and stop disabled at once.
					mWebView.stopLoading();
					mListener.OnLoadComplete();
				}
			}
		};
		mBackBtn.setOnClickListener(clickListener);
		mForwardBtn.setOnClickListener(clickListener);
		mRefreshBtn.setOnClickListener(clickListener);
		mStopBtn.setOnClickListener(clickListener);
	}
	


}
