/*
 * Rotates through the ads held in the activity's custom data, showing each either as HTML in a
 * WebView or as an image whose tap opens the ad URL in an external viewer. One static position,
 * shared by every caller, picks the current ad. It moves forward only when an image ad is shown
 * and wraps to zero at the end of the array. HTML ads load into a JavaScript-enabled WebView whose
 * chrome client sends any new-window request to an external viewer instead of opening it in the
 * app.
 */
package com.garlavo.android.collegesports.util;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.garlavo.android.collegesports.bean.CustomData;
import com.garlavo.android.collegesports.bean.ad.Ad;
import com.garlavo.android.common.util.StringUtil;
import com.garlavo.android.framework.activity.BaseActivity;

public class AdUtil {
    private static String reUrl;
    /**
     * Index of the next ad to show, starting at 0 and kept across calls and activities because it
     * is static.
     */
    private static int mCurAdPos;

    public static void showAd(final BaseActivity activity, ImageView adImage, WebView adHtml) {
        CustomData customData = (CustomData) activity.getCustomData();
        // Nothing is shown when the ad list is missing or the saved index falls outside the
        // current array, for example after the list shrinks.
        if (customData.getAds() != null && customData.getAds().getAds() != null && mCurAdPos >= 0 && mCurAdPos < customData.getAds().getAds().length) {
            final Ad ad = customData.getAds().getAds()[mCurAdPos];
            if (ad.getAd_html() != null) {
                loadHtmlAd(activity, adHtml, ad.getAd_html());
            } else {
                // The image is fetched only when both the click URL and the image path are
                // non-blank; the image path is appended to the configured cache server address.
                if (!StringUtil.isBlankSpace(ad.getAd_url()) && !StringUtil.isBlankSpace(ad.getAd_image_url()))
                    activity.loadImage(activity.getConfigManager().getValue("imageCacheServer") + ad.getAd_image_url(), adImage, null);

                // The click handler is attached even when no image was loaded, so it opens
                // whatever URL the ad holds.
                adImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(ad.getAd_url()));
                        activity.startActivity(intent);
                    }
                });

                // With three ads the index runs 0, 1, 2 and the check below then sets it back to
                // 0.
                mCurAdPos++;
                if (mCurAdPos == customData.getAds().getAds().length) {
                    mCurAdPos = 0;
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private static void loadHtmlAd(final BaseActivity activity,
                                   WebView webView, String html) {
        if (null != webView) {
            // Wraps the ad fragment in a zero-margin page so the ad fills the view from edge to
            // edge.
            html = "<html><body style=\"margin:0;padding:0;\">" + html + "</body></html>";
            webView.setBackgroundColor(Color.TRANSPARENT);
            WebSettings setting = webView.getSettings();
            setting.setJavaScriptEnabled(true);
            webView.setVisibility(View.VISIBLE);
            // WebView calls onCreateWindow only when multiple windows are enabled, so this setting
            // is what lets the chrome client catch pop-up links.
            setting.setSupportMultipleWindows(true);
            webView.setWebChromeClient(new AdChromeWebViewClient(activity));
            // The fixed base URL becomes the page's origin, so relative links and scripts in the
            // ad resolve against that host.
            webView.loadDataWithBaseURL("http://googleads.g.doubleclick.net", html, "text/html", "UTF-8", null);
        }
    }

    static class AdChromeWebViewClient extends WebChromeClient {
        private BaseActivity mBaseActivity;

        public AdChromeWebViewClient(BaseActivity baseActivity) {
            mBaseActivity = baseActivity;
        }

        // Opens links from ad pop-up windows in the external browser
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // A throwaway WebView is handed back as the new window; its client sends the first URL
            // it starts loading to the browser and stops loading it there.
            WebView newWebView = new WebView(view.getContext());
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            newWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    loadUrlInBrowser(url);
                    view.stopLoading();
                    super.onPageStarted(view, url, favicon);
                }
            });
            transport.setWebView(newWebView);
            // Sending the message gives the new WebView to the page that asked for it, and
            // returning true reports that a window was created.
            resultMsg.sendToTarget();
            return true;
        }
        private void loadUrlInBrowser(String url) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            mBaseActivity.startActivity(intent);
        }
    }

}
