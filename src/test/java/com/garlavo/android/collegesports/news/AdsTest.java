/*
 * Robolectric tests cover how the app shows ads, all served from the local feed stub. The feed ads
 * are one image ad and one HTML ad in turn. The article detail page loads its ad through a
 * separate ad page. When both sources are empty, pages show no ad and still work. Tests that
 * change the ads serve an edited copy of the feeds before starting the app, and Host.restore puts
 * the served feeds back after each test. openArticle and requested are shared helpers that find a
 * list row by its title and check the stub's request log.
 */
package com.garlavo.android.collegesports.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garlavo.android.collegesports.activity.components.MainActivity;
import com.garlavo.android.collegesports.activity.components.NewsDetailActivity;
import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.run.Host;
import com.garlavo.android.common.components.view.pulltorefresh.PullToRefreshListView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.ShadowHostedActivity.class)
public class AdsTest {

    /**
     * The stub's base address, used to build the absolute URLs the ads must resolve to.
     */
    private static final String SERVER = "http://127.0.0.1:" + Host.PORT;

    /**
     * The article row on the News list that leads to the detail page and its ad.
     */
    private static final String ARTICLE = "Football opens the season with a win over State";

    @After
    public void restoreFeeds() throws Exception {
        // Runs after each test because one test serves feeds with the ads removed.
        Host.restore();
    }

    @Test
    public void listPagesShowTheFeedAdsInTurnAndAnHtmlAdKeepsItsPlace() throws Exception {
        MainActivity main = Host.startApp();
        // the feed holds an image ad, then an HTML ad: the first list page takes the image ad and
        // moves on; the HTML ad keeps its position, so every list page after it shows it again
        Activity latest = main.getCurrentActivity();
        ImageView image = (ImageView) latest.findViewById(R.id.Ad);
        // its image path is relative: only imageCacheServer serves it
        Host.await("the image ad", 10000, () -> image.getDrawable() != null);
        // The page showing the image ad keeps its HTML ad view hidden.
        assertEquals(View.GONE, latest.findViewById(R.id.adWeb).getVisibility());
        image.performClick();
        Intent open = Host.nextStarted(latest);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Tapping the image ad sends an ACTION_VIEW intent for the sponsor page, made absolute
        // against the server.
        assertEquals(SERVER + "/ads/sponsor.html", open.getDataString());
        // Switching to News and then back to Latest shows that each later list page loads the same
        // HTML ad.
        for (String tab : new String[] { "News", "Latest" }) {
            WebView web = (WebView) Host.tab(main, tab).findViewById(R.id.adWeb);
            assertEquals(View.VISIBLE, web.getVisibility());
            // The HTML ad is loaded as data with a base URL, and its image source has been made
            // absolute against the server.
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data
                    .contains("<img src=\"" + SERVER + "/ads/banner.png\"/>"));
        }
    }

    @Test
    public void adPageLoadsItsAdThroughTheProviderAndOpensItsClickUrl() throws Exception {
        MainActivity main = Host.startApp();
        Activity detail = openArticle(main, Host.tab(main, "News"));
        ImageView ad = (ImageView) detail.findViewById(R.id.Ad);
        Host.await("the ad", 10000, () -> ad.getDrawable() != null);
        // The detail page's ad only appears after the app fetched the provider's ad page from the
        // stub.
        assertTrue(requested("GET /ads/doubleclick.html"));

        ad.performClick();
        Intent open = Host.nextStarted(detail);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(SERVER + "/ads/sponsor.html", open.getDataString());
    }

    @Test
    public void noFeedAdsAndNoAdPageShowNoAdAndThePagesStillWork() throws Exception {
        File feeds = Host.copyFeeds();
        // An empty ads element and a deleted ad page remove both sources of ads at once.
        Files.write(new File(feeds, "ads.xml").toPath(), "<ads></ads>".getBytes("UTF-8"));
        Files.delete(new File(feeds, "ads/doubleclick.html").toPath());
        Host.serve(feeds);
        MainActivity main = Host.startApp();
        Activity news = Host.tab(main, "News");
        assertEquals(View.GONE, news.findViewById(R.id.adWeb).getVisibility());
        assertNull(((ImageView) news.findViewById(R.id.Ad)).getDrawable());

        Activity detail = openArticle(main, news);
        // The article still loads, proving the page works with no ads.
        Host.await("the article", 10000, () -> Host.texts(detail.getWindow().getDecorView()).contains(ARTICLE));
        // Waiting for the ad page request, and then settling 500 ms, gives the failed fetch time
        // to finish before checking that no image was set.
        Host.await("the ad page request", 10000, () -> requested("GET /ads/doubleclick.html"));
        Host.settle(500);
        assertNull(((ImageView) detail.findViewById(R.id.Ad)).getDrawable());
    }

    /** Taps the article's row on the news page and returns the detail page once it shows. */
    private static Activity openArticle(MainActivity main, Activity news) {
        // Rows are built straight from the adapter, so rows the list has not laid out on screen
        // are found too.
        ListView list = ((PullToRefreshListView) news.findViewById(R.id.MainContent)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (Host.texts(row).contains(ARTICLE)) {
                row.performClick();
                // The tap opens the detail page inside MainActivity, so the test waits until it is
                // the current Activity. The settle lets its first tasks run.
                Host.await("the detail page", 10000, () -> main.getCurrentActivity() instanceof NewsDetailActivity);
                Host.settle(500);
                return main.getCurrentActivity();
            }
        }
        // Fails the test if no row in the list shows the article title.
        throw new AssertionError("no row " + ARTICLE);
    }

    private static boolean requested(String request) {
        try {
            // Searches the string form of the stub's whole request log. Any checked exception is
            // wrapped as unchecked, so this check can run inside Host.await lambdas.
            return Host.feeds().requests().toString().contains(request);
        }
        catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
