/*
 * Robolectric tests drive the app's news pages against the local feed stub. They cover the Latest
 * and News lists, article detail, related news, the in-app browser, the tweet list, and empty and
 * failed feeds. Most tests start the app through Host, find a list row by its text with row, tap
 * it, and wait for the next page with page or read the intent it asked to start. Tests that need
 * different data edit a copy of the feeds and serve it before starting the app, and Host.restore
 * undoes this after each test. Some helpers check the stub's request log, and share sets proxy
 * system properties only while its tap runs.
 */
package com.garlavo.android.collegesports.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garlavo.android.CONSTANT;
import com.garlavo.android.collegesports.activity.components.GalleryActivity;
import com.garlavo.android.collegesports.activity.components.MainActivity;
import com.garlavo.android.collegesports.activity.components.NewsDetailActivity;
import com.garlavo.android.collegesports.activity.components.NewsDetailActivity2;
import com.garlavo.android.collegesports.activity.components.RelatedNewsActivity;
import com.garlavo.android.collegesports.activity.components.SimpleBrowserActivity;
import com.garlavo.android.collegesports.activity.components.TwitterActivity;
import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.bean.NewsDetails;
import com.garlavo.android.collegesports.player.Params;
import com.garlavo.android.collegesports.player.VideoPlayerActivity;
import com.garlavo.android.collegesports.run.Host;
import com.garlavo.android.common.components.view.pulltorefresh.PullToRefreshListView;
import com.garlavo.android.common.extra.Extras;
import com.garlavo.android.common.util.DateUtil;
import com.garlavo.android.framework.activity.BaseActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.ShadowHostedActivity.class)
public class NewsTest {

    /**
     * The stub's base address. Links the app builds against it must match exactly.
     */
    private static final String SERVER = "http://127.0.0.1:" + Host.PORT;

    private static final String ARTICLE = "Football opens the season with a win over State";

    /**
     * One or more groups of digits, a space, one of d, h or m, and an optional space. For example,
     * "3 h 12 m" matches.
     */
    private static final String TIME_AGO = "(\\d+ [dhm] ?)+";

    @After
    public void restoreFeeds() throws Exception {
        Host.restore();
    }

    @Test
    public void latestShowsEveryTypeAndOpensArticleAndAlbum() throws Exception {
        MainActivity main = Host.startApp();
        Activity latest = main.getCurrentActivity();
        List<String> texts = new ArrayList<String>();
        // Row texts are collected in adapter order, so index 0 is the first row's first text.
        for (View row : rows(latest)) {
            texts.addAll(Host.texts(row));
        }
        // sortOrder video,article,palbum,twitter regroups the feed by type
        assertEquals("Highlights: Football vs State", texts.get(0));
        assertEquals("Video", texts.get(1));
        assertTrue(texts.contains("Article"));
        assertTrue(texts.contains("Photos: Homecoming"));
        assertTrue(texts.contains("Photo Album"));
        assertTrue(texts.contains("Tip-off at 7pm tonight!"));
        assertTrue(texts.contains("Twitter"));

        row(latest, "Photos: Homecoming").performClick();
        Intent album = Host.nextStarted(latest);
        assertEquals(GalleryActivity.class.getName(), album.getComponent().getClassName());
        // Opening an album passes its id, 101, and sets IS_BLANK true.
        assertEquals("101", album.getStringExtra(Extras.key(CONSTANT.K.GALLERY.ALBUM_ID)));
        assertTrue(album.getBooleanExtra(Extras.key(CONSTANT.K.COMMON.IS_BLANK), false));

        row(latest, ARTICLE).performClick();
        Activity detail = page(main, NewsDetailActivity.class);
        Host.await("the article", 10000, () -> shows(detail, ARTICLE));
        // The detail page loads the article from its own feed, not from the list data.
        assertTrue(feedRequested("/article/9001.xml"));
    }

    @Test
    public void latestTweetOpensTheTweetWithItsTimeAgo() throws Exception {
        MainActivity main = Host.startApp();
        row(main.getCurrentActivity(), "Tip-off at 7pm tonight!").performClick();
        Activity tweet = page(main, TwitterActivity.class);
        assertEquals("Tip-off at 7pm tonight!", ((TextView) tweet.findViewById(R.id.titleText)).getText().toString());
        String date = ((TextView) tweet.findViewById(R.id.dateText)).getText().toString();
        // The date shows as time elapsed, such as "2 d 4 h", not as the raw posting time.
        assertTrue(date, date.trim().matches(TIME_AGO));
    }

    @Test
    public void latestVideoFetchesTheClipAndOpensThePlayer() throws Exception {
        MainActivity main = Host.startApp();
        Activity latest = main.getCurrentActivity();
        row(latest, "Highlights: Football vs State").performClick();
        Intent[] player = new Intent[1];
        // The player intent comes only after the clip feed has been fetched, so the test polls for
        // it. The one-slot array lets the lambda store the intent it found.
        Host.await("the player", 10000, () -> (player[0] = Host.nextStarted(latest)) != null);
        assertEquals(VideoPlayerActivity.class.getName(), player[0].getComponent().getClassName());
        Params params = (Params) player[0].getSerializableExtra(VideoPlayerActivity.EXTRA_PARAMS);
        // The player gets the clip URL from that fetched feed inside a Params object.
        assertEquals(SERVER + "/clip/5001.mp4", params.getUrl());
        assertTrue(feedRequested("/clip/5001.xml"));
    }

    @Test
    public void newsListShowsItemsAndTheDetailShowsTheArticle() throws Exception {
        MainActivity main = Host.startApp();
        Activity news = Host.tab(main, "News");
        View first = row(news, ARTICLE);
        assertTrue(Host.texts(first).contains("Football"));
        assertTrue(Host.texts(row(news, "Volleyball sweeps Fall Invitational")).contains("Volleyball"));

        first.performClick();
        Activity detail = page(main, NewsDetailActivity.class);
        ImageView image = (ImageView) detail.findViewById(R.id.NewsDetail_Image);
        // The image loads in the background, so the text checks wait for it and then settle 200
        // ms.
        Host.await("the image", 10000, () -> image.getDrawable() != null);
        Host.settle(200);
        List<String> texts = Host.texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(ARTICLE));
        // The date line and the author are joined on one line, and the caption keeps its line
        // break before its credit.
        assertTrue(texts.toString(), texts.contains("Dec 14, 2026 By J. Smith"));
        assertTrue(texts.toString(), texts.contains("The winning kick sails through.\nBy A. Lee"));
        TextView body = (TextView) detail.findViewById(R.id.NewsDetail_Desc);
        assertTrue(body.getText().toString().startsWith("A 42-yard field goal with eight seconds left"));
        // the body's relative link is made absolute against locServer
        URLSpan[] links = ((Spanned) body.getText()).getSpans(0, body.length(), URLSpan.class);
        assertEquals(SERVER + "/news/9001.html", links[0].getURL());
        // the /200/ image of the list is asked for at /400/, which is twice its size
        assertEquals(32, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void detailChangesFontSizeSharesAShortLinkAndOpensTheBrowser() throws Exception {
        MainActivity main = Host.startApp();
        row(Host.tab(main, "News"), ARTICLE).performClick();
        Activity detail = page(main, NewsDetailActivity.class);
        String link = SERVER + "/news/9001.html";

        detail.findViewById(R.id.NewsDetail_FontSize).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Font Size", shadowOf(dialog).getTitle().toString());
        // The fourth choice in the font size dialog sets the body to 28 sp. The check converts 28
        // sp with the Activity's display metrics.
        shadowOf(dialog).clickOnItem(3);
        TextView body = (TextView) detail.findViewById(R.id.NewsDetail_Desc);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28,
                detail.getResources().getDisplayMetrics()), body.getTextSize(), 0.01f);

        // bit.ly is the feed server's stand-in, reached as a proxy; with no answer the link stays whole
        assertEquals(link, share(detail, 1).getStringExtra(Intent.EXTRA_TEXT));
        // With the proxy pointed at the stub's own port, the stub answers the shortening request.
        // The shared text becomes the short form, and the subject becomes the article title.
        Intent send = share(detail, Host.PORT);
        assertEquals(ARTICLE, send.getStringExtra(Intent.EXTRA_SUBJECT));
        String shortLink = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shortLink, shortLink.matches("http://bit\\.ly/\\w+"));
        // The shortening request carried the long link URL-encoded in its query.
        assertTrue(feedRequested("longUrl=" + URLEncoder.encode(link, "UTF-8")));

        detail.findViewById(R.id.view_inbrower_button).performClick();
        Intent browser = Host.nextStarted(detail);
        assertEquals(SimpleBrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The in-app browser receives the article's page link under the "url" extra.
        assertEquals(link, browser.getStringExtra("url"));
    }

    @Test
    public void detailOpenedWithItsDetailsHasNoPageToOpenInTheBrowser() throws Exception {
        MainActivity main = Host.startApp();
        NewsDetails details = new NewsDetails();
        details.setTitle(ARTICLE);
        details.setContent("<p>Kickoff at noon.</p>");
        Bundle extras = new Bundle();
        // The details travel in the extras with no article URL, so the page has nothing to open in
        // the browser and the tap starts nothing.
        extras.putSerializable(Extras.key(CONSTANT.K.NEWS_DETAIL.NEWS_DETAIL), details);
        ((BaseActivity) main.getCurrentActivity()).startActivity("NewsDetailPage", extras);
        Activity detail = page(main, NewsDetailActivity.class);
        assertTrue(shows(detail, ARTICLE));
        detail.findViewById(R.id.view_inbrower_button).performClick();
        assertNull(Host.nextStarted(detail));
    }

    @Test
    public void relatedListOpensTheSecondDetailPageAndPdfs() throws Exception {
        MainActivity main = Host.startApp();
        row(Host.tab(main, "News"), ARTICLE).performClick();
        Activity detail = page(main, NewsDetailActivity.class);
        View related = detail.findViewById(R.id.related_button);
        // The related button shows only after the related list has loaded.
        Host.await("the related button", 10000, () -> related.getVisibility() == View.VISIBLE);
        related.performClick();
        Activity list = Host.launch(Host.nextStarted(detail));
        assertTrue(list instanceof RelatedNewsActivity);
        List<String> texts = Host.texts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Box score"));
        assertTrue(texts.toString(), texts.contains("Football roster"));

        click(list, "Game notes");
        Intent pdf = Host.nextStarted(list);
        assertEquals(SimpleBrowserActivity.class.getName(), pdf.getComponent().getClassName());
        // A PDF entry opens in the in-app browser through the server's viewer page, with the PDF's
        // absolute address appended.
        assertEquals(SERVER + "/docs/viewer?url=" + SERVER + "/docs/9001-notes.pdf", pdf.getStringExtra("url"));

        click(list, "Volleyball sweeps Fall Invitational");
        Intent second = Host.nextStarted(list);
        assertEquals(SERVER + "/article/9002.xml",
                second.getStringExtra(Extras.key(CONSTANT.K.NEWS_DETAIL.NEWS_URL)));
        Activity detail2 = Host.launch(second);
        assertTrue(detail2 instanceof NewsDetailActivity2);
        Host.await("the second article", 10000, () -> shows(detail2, "Volleyball sweeps Fall Invitational"));
        assertEquals(View.VISIBLE, detail2.findViewById(R.id.news_header).getVisibility());
        // the article id travels with it, so its page link is known
        detail2.findViewById(R.id.view_inbrower_button).performClick();
        assertEquals(SERVER + "/news/9002.html", Host.nextStarted(detail2).getStringExtra("url"));
    }

    @Test
    public void browserLoadsAPageWithBackForwardRefreshAndStop() throws Exception {
        Host.startApp();
        Intent intent = new Intent(Intent.ACTION_VIEW).setClassName(
                "com.garlavo.android.collegesports.basename", SimpleBrowserActivity.class.getName());
        Activity browser = Host.launch(intent.putExtra("url", SERVER + "/news/9001.html"));
        WebView web = (WebView) browser.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(SERVER + "/news/9001.html", shadow.getLastLoadedUrl());
        View back = browser.findViewById(R.id.back_btn);
        View forward = browser.findViewById(R.id.forward_btn);
        View refresh = browser.findViewById(R.id.refresh_btn);
        View stop = browser.findViewById(R.id.stop_btn);

        // the engine's part: it keeps the pages it loads in its history and reports each load
        shadow.pushEntryToHistory(SERVER + "/news/9001.html");
        // The test plays the web engine itself: it adds history entries and reports page starts
        // and finishes by hand.
        shadow.getWebViewClient().onPageStarted(web, SERVER + "/news/9001.html", null);
        assertEquals(View.VISIBLE, browser.findViewById(R.id.browser_loading).getVisibility());
        // During a load only stop is enabled. Stopping swaps stop off and refresh on.
        assertTrue(stop.isEnabled() && !refresh.isEnabled() && !back.isEnabled());
        stop.performClick();
        assertTrue(!stop.isEnabled() && refresh.isEnabled());

        // a link followed inside the view, then back and forward through the history
        shadow.pushEntryToHistory(SERVER + "/news/9002.html");
        shadow.getWebViewClient().onPageFinished(web, SERVER + "/news/9002.html");
        assertEquals(View.GONE, browser.findViewById(R.id.browser_loading).getVisibility());
        // After the second page finishes there is history to go back through, so back is on and
        // forward is off.
        assertTrue(back.isEnabled() && !forward.isEnabled());
        back.performClick();
        shadow.getWebViewClient().onPageFinished(web, SERVER + "/news/9001.html");
        assertTrue(!back.isEnabled() && forward.isEnabled());
        forward.performClick();
        refresh.performClick();
        // Each button tap reached the WebView exactly once.
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals(1, shadow.getGoForwardInvocations());
        assertEquals(1, shadow.getReloadInvocations());
    }

    @Test
    public void twitterListShowsTweetsWithTimeAgo() throws Exception {
        // a tweet from 12:xx GMT, the last such time at least an hour ago: read as 00:xx it would
        // show 12 hours too old
        ZonedDateTime at = ZonedDateTime.now(ZoneOffset.UTC).minusHours(1).withNano(0);
        if (at.getHour() != 12) {
            at = (at.getHour() < 12 ? at.minusDays(1) : at).withHour(12).withMinute(59).withSecond(59);
        }
        Date posted = Date.from(at.toInstant());
        File feeds = Host.copyFeeds();
        Path twitterFeed = new File(feeds, "twitter.xml").toPath();
        // The feed's fixed timestamp is swapped for the chosen time, in the feed's own format with
        // an English locale.
        Files.write(twitterFeed, new String(Files.readAllBytes(twitterFeed), "UTF-8").replace("Tue Dec 15 09:30:00 +0000 2026",
                DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(at)).getBytes("UTF-8"));
        Host.serve(feeds);
        // The elapsed text is taken before and after the app loads the list, because a minute may
        // turn over in between. Either value is accepted.
        String before = DateUtil.getTimePassedInEnglish(posted).trim();
        MainActivity main = Host.startApp();
        Activity twitter = Host.more(main, "Twitter");
        List<String> texts = Host.texts(row(twitter, "Tip-off at 7pm tonight!"));
        // The first text is the account name, and the second is the elapsed time.
        assertEquals("collegesports", texts.get(0));
        String after = DateUtil.getTimePassedInEnglish(posted).trim();
        assertTrue(texts.get(1), texts.get(1).trim().equals(before) || texts.get(1).trim().equals(after));
        // its text is HTML
        assertEquals(3, Host.texts(row(twitter, ARTICLE + ". Recap")).size());
    }

    @Test
    public void emptyFeedsShowTheirPagesNoDataMessage() throws Exception {
        File feeds = Host.copyFeeds();
        // An empty news list and a missing article feed, while the Latest list still shows the
        // article row.
        Files.write(new File(feeds, "news.xml").toPath(), "<feed><news></news></feed>".getBytes("UTF-8"));
        Files.delete(new File(feeds, "article/9001.xml").toPath());
        Host.serve(feeds);
        MainActivity main = Host.startApp();
        Activity latest = main.getCurrentActivity();
        row(latest, ARTICLE).performClick();
        Activity detail = page(main, NewsDetailActivity.class);
        Host.await("the message", 10000, () -> shows(detail, "The article is not available."));

        // The empty News list shows its own no-data message.
        assertTrue(shows(Host.tab(main, "News"), "No news available."));
    }

    @Test
    public void noServerShowsConnectionError() throws Exception {
        MainActivity main = Host.startApp();
        Activity latest = main.getCurrentActivity();
        // Serving stops after Latest has already loaded, so only requests made from here on fail.
        Host.serve(null);
        row(latest, ARTICLE).performClick();
        Activity detail = page(main, NewsDetailActivity.class);
        Host.await("the error", 10000, () -> shows(detail, "Connection error. Please try again later."));
        // Going to News and back to Latest reloads Latest, which now shows the connection error.
        Host.tab(main, "News");
        assertTrue(shows(Host.tab(main, "Latest"), "Connection error. Please try again later."));
    }

    @Test
    public void failedClipFetchShowsVideoFailed() throws Exception {
        File feeds = Host.copyFeeds();
        // Only the clip feed is missing, so the video row fails when tapped and shows an error
        // dialog.
        Files.delete(new File(feeds, "clip/5001.xml").toPath());
        Host.serve(feeds);
        MainActivity main = Host.startApp();
        row(main.getCurrentActivity(), "Highlights: Football vs State").performClick();
        Host.await("the dialog", 10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "The video could not be loaded.".equals(
                        String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    /** Taps share with bit.ly reached through a proxy on that port; returns the shared intent. */
    private static Intent share(Activity detail, int proxyPort) {
        // setProperty returns the previous values, and the finally block puts them back even if
        // the tap throws, so later requests do not go through the proxy.
        String host = System.setProperty("http.proxyHost", "127.0.0.1");
        String port = System.setProperty("http.proxyPort", String.valueOf(proxyPort));
        try {
            detail.findViewById(R.id.NewsDetail_ShareBtn).performClick();
        } finally {
            restore("http.proxyHost", host);
            restore("http.proxyPort", port);
        }
        // Share starts a chooser, and the ACTION_SEND intent it wraps is returned.
        Intent chooser = Host.nextStarted(detail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void restore(String key, String value) {
        // A property that had no previous value is cleared, not set to null.
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    /** The rows of a list page as its adapter builds them. */
    private static List<View> rows(Activity page) {
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.MainContent)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        // Fails with the page's name if it has no list adapter.
        assertNotNull("no list on " + page, adapter);
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every row is built fresh from the adapter, including rows the list has not laid out.
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    private static View row(Activity page, String text) {
        for (View row : rows(page)) {
            // Returns the first row that shows the text anywhere in its views.
            if (Host.texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps the view that shows text, or the nearest parent of it that listens to taps. */
    private static void click(Activity page, String text) {
        View view = Host.find(page.getWindow().getDecorView(), text);
        // Climbs from the view that shows the text to its nearest ancestor with a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }


    /** The page of that class once MainActivity shows it, after its tasks have run. */
    private static <T extends Activity> T page(MainActivity main, Class<T> cls) {
        // Waits up to 10 s for MainActivity to show a page of that class, then settles 500 ms so
        // the page's first tasks have run.
        Host.await(cls.getSimpleName(), 10000, () -> cls.isInstance(main.getCurrentActivity()));
        Host.settle(500);
        return cls.cast(main.getCurrentActivity());
    }

    private static boolean shows(Activity page, String text) {
        // Looks for an exact match among every text shown in the page's window.
        return Host.texts(page.getWindow().getDecorView()).contains(text);
    }

    private static boolean feedRequested(String part) throws Exception {
        // Searches the string form of the stub's whole request log, so a part of a query string
        // matches too.
        return Host.feeds().requests().toString().contains(part);
    }
}
