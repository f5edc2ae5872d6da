/*
 * Configures a WebView in one call. It turns JavaScript on, sets a WebViewClient that resets and
 * shows the progress bar and notifies the listener at page start and finish, and sets a
 * WebChromeClient that feeds load percentages into the bar.
 */
package com.garlavo.android.collegesports.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Wires a WebView for the in-app browser: pages and the links in them load inside the view, the
 * progress bar follows each load, and the listener hears when a load starts and ends.
 */
public class WebViewUtil {

    public interface BrowserBtnListener {
        void OnLoadPre();

        void OnLoadComplete();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void init(WebView webView, final ProgressBar progressBar,
                            final BrowserBtnListener listener) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // With a WebViewClient set, links open in this view instead of an outside browser.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Reset to 0 before showing, so a second load doesn't briefly show the previous
                // page's full bar.
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                // Both clients capture listener and progressBar, so neither may be null, and both
                // stay referenced for as long as the WebView keeps these clients.
                listener.OnLoadPre();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                listener.OnLoadComplete();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100, which matches a ProgressBar's default maximum of
                // 100.
                progressBar.setProgress(newProgress);
            }
        });
    }
}
