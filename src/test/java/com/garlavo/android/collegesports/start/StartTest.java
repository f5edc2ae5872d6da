/*
 * Covers the start sequence and the main screen. SplashActivity and MainActivity are driven
 * through Host, against stubs/feeds or a temporary copy edited per test (serveConfig, or inline
 * edits of sports.xml); @After always rebinds stubs/feeds. Failures at start go through splash()
 * alone, which leaves whatever serve set in place, and awaitDialog polls for the error dialog.
 * Screen tests tap tabs, the More dialog, the sports slider, the tray and the Back key. They then
 * compare tab labels, the current hosted page, the header title and the feed server's request log.
 */
package com.garlavo.android.collegesports.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garlavo.android.collegesports.activity.components.LatestActivity;
import com.garlavo.android.collegesports.activity.components.MainActivity;
import com.garlavo.android.collegesports.activity.components.NewsDetailActivity;
import com.garlavo.android.collegesports.activity.components.NewsListActivity;
import com.garlavo.android.collegesports.activity.components.SettingsActivity;
import com.garlavo.android.collegesports.activity.components.SplashActivity;
import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.run.Host;
import com.garlavo.android.common.components.view.SliderView;

/** The app's start and its main screen (tabs, More, sports, Home, Back). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.ShadowHostedActivity.class)
public class StartTest {

    @After
    public void restoreFeeds() throws Exception {
        // Runs after every test, so a test that served null or an edited copy never leaves it for
        // the next one.
        Host.restore();
    }

    @Test
    public void goodConfigShowsMainScreenWithAllSportsTabsAndSports() throws Exception {
        // each supported sport has its own icons, any other sport the "none" ones
        File feeds = Host.copyFeeds();
        File sports = new File(feeds, "sports.xml");
        String text = new String(Files.readAllBytes(sports.toPath()), StandardCharsets.UTF_8);
        // The two extra sports go in before the closing tag, so the list gains Volleyball and
        // Rowing after the served sports.
        Files.write(sports.toPath(), text.replace("</sports>", "<sport><sportId>3</sportId><name>Volleyball</name>"
                + "<abbr>Volleyball</abbr></sport><sport><sportId>4</sportId><name>Rowing</name><abbr>Rowing</abbr>"
                + "</sport></sports>").getBytes(StandardCharsets.UTF_8));
        Host.serve(feeds);
        MainActivity main = Host.startApp();
        assertEquals(Arrays.asList("Latest", "News", "Games", "Video", "More"), tabs(main));
        assertTrue(main.getCurrentActivity() instanceof LatestActivity);
        assertEquals("All", text(main, R.id.botview_botTxt));
        // texts() skips views that are not visible, so the slider is opened before the sports are
        // read.
        main.findViewById(R.id.SportsBtn).performClick();
        Host.settle(200);
        assertEquals(Arrays.asList("All", "Football", "W Basketball", "Volleyball", "Rowing"),
                Host.texts(main.findViewById(R.id.SportsList)));
        // drawing the tray loads the icons of the sports it shows
        View decor = main.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void unreachableConfigShowsOfflineErrorAndExitFinishes() throws Exception {
        // Nothing answers on PORT. splash() is used instead of startApp, whose feeds() call would
        // bind stubs/feeds again.
        Host.serve(null);
        SplashActivity splash = splash();
        AlertDialog dialog = awaitDialog();
        assertEquals("Error", shadowOf(dialog).getTitle().toString());
        assertEquals(splash.getString(R.string.APP_OFF_LINE_ERROR), shadowOf(dialog).getMessage().toString());
        // The negative button carries the exit action here; it finishes the splash.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle(100);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void missingSportsFeedShowsOfflineError() throws Exception {
        File feeds = Host.copyFeeds();
        // delete() returning true proves the file existed in the copy, so the error comes from its
        // absence.
        assertTrue(new File(feeds, "sports.xml").delete());
        Host.serve(feeds);
        SplashActivity splash = splash();
        AlertDialog dialog = awaitDialog();
        assertEquals("Error", shadowOf(dialog).getTitle().toString());
        assertEquals(splash.getString(R.string.APP_OFF_LINE_ERROR), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void invalidConfigShowsInvalidDialogAndExitFinishes() throws Exception {
        serveConfig("<isValid>true</isValid>", "<isValid>false</isValid>");
        SplashActivity splash = splash();
        AlertDialog dialog = awaitDialog();
        assertEquals("Update needed", shadowOf(dialog).getTitle().toString());
        assertEquals("This version of the app is no longer supported.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle(100);
        assertTrue(splash.isFinishing());
        // Exiting from the invalid-version dialog starts no activity at all.
        assertNull(Host.nextStarted(splash));
    }

    @Test
    public void systemAlertShowsBeforeMainScreen() throws Exception {
        serveConfig("<sysAlertMsg></sysAlertMsg>", "<sysAlertMsg>Service window tonight</sysAlertMsg>");
        SplashActivity splash = splash();
        AlertDialog dialog = awaitDialog();
        assertEquals("Alert", shadowOf(dialog).getTitle().toString());
        assertEquals("Service window tonight", shadowOf(dialog).getMessage().toString());
        // No sports.xml request while the alert is open shows the alert holds back the rest of the
        // loading until it is dismissed.
        assertTrue(Host.feeds().requests().stream().noneMatch(r -> r.uri.startsWith("/sports.xml")));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent[] next = new Intent[1];
        // The same wait startApp uses: the clock moves in 100 ms steps until the splash records
        // the MainActivity start.
        Host.await("MainActivity", 30000, () -> {
            Host.advance(100);
            return (next[0] = Host.nextStarted(splash)) != null;
        });
        MainActivity main = Host.launch(next[0]);
        Host.await("the first page", 30000, () -> main.getCurrentActivity() != null);
        assertTrue(main.getCurrentActivity() instanceof LatestActivity);
    }

    @Test
    public void tabSwitchesPageInMainContentAndHeaderTitle() throws Exception {
        MainActivity main = Host.startApp();
        // The All-sports home page has an empty header title; the News tab sets it.
        assertEquals("", text(main, R.id.Main_TitleText));
        Activity page = Host.tab(main, "News");
        assertTrue(page instanceof NewsListActivity);
        ViewGroup content = (ViewGroup) main.findViewById(R.id.Main_MainContent);
        // The content area holds only the News page's decor view, so the previous page was
        // removed.
        assertEquals(1, content.getChildCount());
        assertSame(page.getWindow().getDecorView(), content.getChildAt(0));
        assertEquals("News", text(main, R.id.Main_TitleText));
    }

    @Test
    public void tabWithSeveralPagesOpensMoreDialog() throws Exception {
        MainActivity main = Host.startApp();
        Activity latest = main.getCurrentActivity();
        tapTab(main, "More");
        // Cancelling the dialog must keep the current page and leave the first tab checked.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        Host.settle(200);
        assertSame(latest, main.getCurrentActivity());
        assertTrue(((RadioButton) ((ViewGroup) main.findViewById(R.id.Main_Tabs)).getChildAt(0)).isChecked());
        tapTab(main, "More");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.TAB_MORE), shadowOf(dialog).getTitle().toString());
        List<String> items = items(dialog);
        // The More dialog lists exactly these pages, in this order.
        assertEquals(Arrays.asList("Live", "Radio", "Broadcast", "Game Day", "Photos", "Venues", "Twitter", "Settings",
                "Tickets", "Store"), items);
        shadowOf(dialog).clickOnItem(items.indexOf("Settings"));
        Host.settle(500);
        assertTrue(main.getCurrentActivity() instanceof SettingsActivity);
        assertEquals("Settings", text(main, R.id.Main_TitleText));
    }

    @Test
    public void customTabOpensItsLinkInTheBrowserTheDeviceHas() throws Exception {
        MainActivity main = Host.startApp();
        // a device whose browser is another than the one the tab names
        shadowOf(main.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.web", "org.example.web.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, web);
        tapTab(main, "More");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(items(dialog).indexOf("Tickets"));
        // The tickets link is started from the host screen, so the start is recorded on main.
        assertEquals("http://127.0.0.1:18765/tickets.html", Host.nextStarted(main).getDataString());
    }

    @Test
    public void sportOnSliderSwitchesToSportTabsAndReloadsPageWithSportId() throws Exception {
        MainActivity main = Host.startApp();
        main.findViewById(R.id.SportsBtn).performClick();
        Host.settle(200);
        sportButton(main, "Football").performClick();
        awaitSport(main, "Football");
        assertEquals(Arrays.asList("News", "Schedule", "Scores", "Roster", "More"), tabs(main));
        assertTrue(main.getCurrentActivity() instanceof NewsListActivity);
        // Football's page reloads with the sport's id in the news query.
        assertTrue(requested("/news.xml?sportId=1"));
    }

    @Test
    public void flingOnTrayChoosesNextSport() throws Exception {
        MainActivity main = Host.startApp();
        View tray = main.findViewById(R.id.botview_mainView);
        int[] at = new int[2];
        tray.getLocationInWindow(at);
        // The gesture starts at the tray's centre in window coordinates: with the tray at x 0 and
        // 1080 wide, x is 540.
        float x = at[0] + tray.getWidth() / 2f;
        float y = at[1] + tray.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // All events share one down time and only the event time advances. The finger moves 90 px
        // left in 50 ms, a fast fling that selects the sport after All.
        main.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, x - 40, y, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_MOVE, x - 80, y, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x - 90, y, 0));
        awaitSport(main, "Football");
        assertEquals(Arrays.asList("News", "Schedule", "Scores", "Roster", "More"), tabs(main));
        assertTrue(requested("/news.xml?sportId=1"));
    }

    @Test
    public void homeGoesBackToAllSports() throws Exception {
        MainActivity main = Host.startApp();
        main.findViewById(R.id.SportsBtn).performClick();
        sportButton(main, "Football").performClick();
        awaitSport(main, "Football");
        // Home must bring back the All tray label, the All tabs and the Latest page.
        main.findViewById(R.id.HomeBtn).performClick();
        awaitSport(main, "All");
        assertEquals(Arrays.asList("Latest", "News", "Games", "Video", "More"), tabs(main));
        assertTrue(main.getCurrentActivity() instanceof LatestActivity);
        assertEquals("", text(main, R.id.Main_TitleText));
    }

    @Test
    public void backClosesSliderPopsPagesAndFinishesOnHomePage() throws Exception {
        MainActivity main = Host.startApp();
        Activity news = Host.tab(main, "News");
        clickRow(news, "Football opens the season with a win over State");
        Host.await("the news detail", 30000, () -> main.getCurrentActivity() instanceof NewsDetailActivity);
        // The first Back returns from the detail page to the list it came from. The second closes
        // the open slider without changing page, the third returns to the home page, and only the
        // fourth finishes MainActivity.
        back(main);
        assertSame(news, main.getCurrentActivity());
        main.findViewById(R.id.SportsBtn).performClick();
        back(main);
        assertFalse(((SliderView) main.findViewById(R.id.SportsSlider)).isShow());
        assertSame(news, main.getCurrentActivity());
        back(main);
        assertTrue(main.getCurrentActivity() instanceof LatestActivity);
        assertEquals("", text(main, R.id.Main_TitleText));
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    private static SplashActivity splash() throws Exception {
        // splash() applies the hosting patch but neither resets statics nor calls feeds(), so
        // whatever serve set stays in place.
        Host.patchActivityGroupHosting();
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static AlertDialog awaitDialog() {
        // Any AlertDialog counts; the caller checks its title and message.
        Host.await("a dialog", 30000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Serves a copy of stubs/feeds whose config.xml has from replaced by to. */
    private static void serveConfig(String from, String to) throws Exception {
        File feeds = Host.copyFeeds();
        File config = new File(feeds, "config.xml");
        String text = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains(from));
        Files.write(config.toPath(), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
        Host.serve(feeds);
    }

    private static List<String> tabs(MainActivity main) {
        return Host.texts(main.findViewById(R.id.Main_Tabs));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Unlike Host.tab it does not wait for a page change, which suits More, whose tap only opens a
     * dialog.
     */
    private static void tapTab(MainActivity main, String text) {
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.Main_Tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (text.equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
                Host.settle(200);
                return;
            }
        }
        throw new AssertionError("no tab " + text);
    }

    private static List<String> items(AlertDialog dialog) {
        List<String> items = new java.util.ArrayList<String>();
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            // The adapter's items must be Strings; they are the page names shown in the dialog.
            items.add((String) dialog.getListView().getAdapter().getItem(i));
        }
        return items;
    }

    /** The button of the sport with that abbreviation in the sports slider. */
    private static View sportButton(MainActivity main, String abbr) {
        ViewGroup list = (ViewGroup) main.findViewById(R.id.SportsList);
        View label = Host.find(list, abbr);
        // The label sits two levels below the row holding the sport's button.
        return ((View) label.getParent().getParent()).findViewById(R.id.SportButton);
    }

    /** Waits until the tray has settled on the sport and its tabs and page have loaded. */
    private static void awaitSport(MainActivity main, String abbr) {
        // Each round moves the clock 100 ms so the tray's delayed posts run. It stops when the
        // tray label equals abbr and a page is hosted.
        Host.await("sport " + abbr, 30000, () -> {
            Host.advance(100);
            return abbr.equals(text(main, R.id.botview_botTxt)) && main.getCurrentActivity() != null;
        });
        // Extra clock time and 500 ms of real time let the reloaded page finish its feeds.
        Host.advance(500);
        Host.settle(500);
    }

    private static boolean requested(String uri) throws Exception {
        // The uri is compared exactly, query string included.
        return Host.feeds().requests().stream().anyMatch(r -> r.uri.equals(uri));
    }

    private static void clickRow(Activity page, String text) {
        Host.await("row " + text, 30000, () -> Host.find(page.getWindow().getDecorView(), text) != null);
        View view = Host.find(page.getWindow().getDecorView(), text);
        // Climbing also stops at a direct child of an AdapterView, because list rows get taps from
        // the list's item listener rather than from a listener of their own.
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof android.widget.AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
            // getPositionForView maps the row back to its adapter position, and performItemClick
            // passes that position and its item id as a real tap would.
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        Host.settle(300);
    }

    private static void back(MainActivity main) {
        // Down and up are both sent, since Back is acted on when the key is released.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Host.settle(300);
    }
}
