/*
 * Robolectric UI tests that start the app from its main activity and walk through Host helpers
 * into the roster, player detail, standings, photo albums, gallery and venue screens. They check
 * the text, images, feed requests and intents those screens produce. Each test picks a sport, tab
 * or menu entry, waits with Host.settle or polls with Host.await, and reads view trees through the
 * private find, texts and text helpers. Touches are simulated with drag and pinch. Tests that need
 * other data copy the feeds, overwrite files with write, serve the copy and set mServed so
 * tearDown restores the defaults.
 */
package com.garlavo.android.collegesports.roster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavo.android.collegesports.activity.components.FacilityDetailActivity;
import com.garlavo.android.collegesports.activity.components.FacilityMapActivity;
import com.garlavo.android.collegesports.activity.components.GalleryActivity;
import com.garlavo.android.collegesports.activity.components.MainActivity;
import com.garlavo.android.collegesports.activity.components.RosterDetailActivity;
import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.run.Host;
import com.garlavo.stubs.FeedServer;

/**
 * Roster, player detail, standings, photo albums and gallery, venues, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.ShadowHostedActivity.class)
public class RosterTest {

    /**
     * True only after a test has served its own copy of the feeds, so tearDown calls Host.restore
     * for those tests alone; tests on the default feeds leave it false.
     */
    private boolean mServed;

    @After
    public void tearDown() throws Exception {
        if (mServed) {
            Host.restore();
        }
    }

    @Test
    public void rosterSortsByNameOrNumberAndOpensThePlayer() throws Exception {
        MainActivity main = Host.startApp();
        Host.sport(main, "Football");
        Activity roster = Host.tab(main, "Roster");
        assertEquals(Arrays.asList("Ann Baker", "John Doe", "Sam Smith"), texts(roster, R.id.PlayerName));
        roster.findViewById(R.id.number_sort).performClick();
        Host.settle(300);
        assertEquals(Arrays.asList("Sam Smith", "John Doe", "Ann Baker"), texts(roster, R.id.PlayerName));
        // Numbers sort as numbers, not as strings: as text the order would be #12, #27, #7, but
        // here 7 comes before 12 before 27.
        assertEquals(Arrays.asList("#7", "#12", "#27"), texts(roster, R.id.PlayerNumber));

        Activity player = click(main, roster, "Ann Baker");
        assertTrue(player instanceof RosterDetailActivity);
        assertEquals("#27     Ann Baker", text(player, R.id.PlayerTitle));
        // The table flattens to alternating label and value cells, with each label keeping its
        // trailing space.
        assertEquals(Arrays.asList("Position: ", "WR", "Height: ", "5-11", "Weight: ", "180", "Year: ", "So.",
                "City/State: ", "Provo, UT", "Experience: ", "1L"), Host.texts(player.findViewById(R.id.PlayerTable)));
        WebView bio = (WebView) player.findViewById(R.id.PlayerProfile);
        // The bio reaches the WebView through loadDataWithBaseURL, which the shadow records, so
        // the HTML can be checked without rendering.
        assertTrue(shadowOf(bio).getLastLoadDataWithBaseURL().data.contains("<p>Bio of Ann Baker.</p>"));
        ImageView photo = (ImageView) player.findViewById(R.id.PlayerImage);
        // The photo arrives asynchronously, so the test polls until the top-left pixel matches the
        // served image's colour rather than asserting once.
        Host.await("the player's photo", 10000, () -> pixel(photo) == 0xff44cc44);
    }

    @Test
    public void playersWithoutLastNameOrNumberSortLast() throws Exception {
        File feeds = Host.copyFeeds();
        // The file name is keyed by sport id; only the football roster is replaced, and the other
        // copied feeds stay as they are.
        write(feeds, "roster.xml_sportId_1",
                "<roster>" + player("Sam", "Smith", "7") + player("Cher", "", "12") + player("Kim", "Baker", "") + "</roster>");
        Host.serve(feeds);
        // Set right after serving so tearDown restores the feeds even if a later assertion fails.
        mServed = true;
        MainActivity main = Host.startApp();
        Host.sport(main, "Football");
        Activity roster = Host.tab(main, "Roster");
        // Sorting by name puts Cher, whose last name is empty, after Baker and Smith; a missing
        // last name sorts last, not first.
        assertEquals(Arrays.asList("Kim Baker", "Sam Smith", "Cher"), texts(roster, R.id.PlayerName));
        roster.findViewById(R.id.number_sort).performClick();
        Host.settle(300);
        // By number, 7 precedes 12, and Kim Baker, who has no number, goes to the end.
        assertEquals(Arrays.asList("Sam Smith", "Cher", "Kim Baker"), texts(roster, R.id.PlayerName));
    }

    @Test
    public void standingsShowTheHeaderAndOneRowPerTeam() throws Exception {
        MainActivity main = Host.startApp();
        Host.sport(main, "Football");
        Activity standings = Host.more(main, "Standings");
        ViewGroup table = (ViewGroup) standings.findViewById(R.id.tableLayout);
        assertEquals(View.VISIBLE, table.getVisibility());
        List<String> texts = Host.texts(table);
        assertEquals(Arrays.asList("Team", "Big Sky", "Pct.", "Overall", "Pct."), texts.subList(0, 5));
        assertEquals(Arrays.asList("Weber State", "7-1", ".875", "10-3", ".769"), texts.subList(5, 10));
        // Five cells per row, with four rows in all: the header plus three teams.
        assertEquals(5 * 4, texts.size());
    }

    @Test
    public void albumOpensTheGalleryWhichSwipesToTheNextPhoto() throws Exception {
        MainActivity main = Host.startApp();
        Activity albums = Host.more(main, "Photos");
        List<String> texts = Host.texts(albums.getWindow().getDecorView());
        // containsAll is used because the page also holds other labels and the order is not
        // checked; the list text is put in the failure message.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Homecoming", "FB", "Senior Night", "Women's Basketball")));
        click(main, albums, "Homecoming");
        // The click's returned page is ignored; the gallery is launched from the intent that the
        // albums page started.
        Activity gallery = Host.launch(Host.nextStarted(albums));
        assertTrue(gallery instanceof GalleryActivity);
        Host.await("the photos", 10000, () -> "1 of 3".equals(text(gallery, R.id.Gallery_Text1)));
        assertEquals("Kickoff", text(gallery, R.id.Gallery_Text2));
        assertEquals("J. Smith", text(gallery, R.id.Gallery_Text3));

        // The first child of the container holds the swipeable cards; its width must already be
        // laid out for the drag coordinates to land inside it.
        ViewGroup cards = (ViewGroup) ((ViewGroup) gallery.findViewById(R.id.Gallery_Container)).getChildAt(0);
        int width = cards.getWidth();
        assertTrue(width > 0);
        // A right-to-left swipe over most of the width: with a width of 1000 the finger goes from
        // 900 to 100.
        drag(cards, width * 9 / 10, 0, width / 10, 0);
        Host.advance(1000);
        Host.settle(300);
        assertEquals("2 of 3", text(gallery, R.id.Gallery_Text1));
        assertEquals("Touchdown", text(gallery, R.id.Gallery_Text2));
        // The swipe must also have fetched the second photo of the album from the feed server.
        assertTrue(requested("/gallery/400/101_2.png"));
    }

    @Test
    public void venuesToggleToTheMapOfEveryVenueOnce() throws Exception {
        MainActivity main = Host.startApp();
        Activity venues = Host.more(main, "Venues");
        assertEquals(Arrays.asList("Stewart Stadium", "Dee Events Center", "Swenson Gym"), texts(venues, R.id.Facility_Item_Name));
        // One marker per venue, separated by the URL-encoded pipe %7C; a duplicated row would add
        // a fourth marker and change this string.
        String map = "/maps/venues.png?size=640x640&markers=%7C41.1891,-111.9412%7C41.1869,-111.9385%7C41.1838,-111.9442";
        venues.findViewById(R.id.Facility_Map).performClick();
        Host.settle(500);
        assertEquals(View.GONE, venues.findViewById(R.id.MainContent).getVisibility());
        assertEquals(View.VISIBLE, venues.findViewById(R.id.Facility_Maplinear).getVisibility());
        assertEquals(map, lastRequest("/maps/"));
        ImageView all = (ImageView) venues.findViewById(R.id.Facility_All);
        Host.await("the map of all venues", 10000, () -> pixel(all) == 0xffcce8cc);
        // The image matrix's x scale before zooming; pinch spreads the fingers from 100 to 200
        // pixels apart, so the expected zoom is exactly twice this.
        float shown = scale(all);
        pinch(all, 100, 100);
        float zoom = scale(all);
        assertEquals(2 * shown, zoom, 0.001f);

        // Rows bound again by a pull-down refresh add no marker twice.
        venues.findViewById(R.id.Facility_List).performClick();
        View list = venues.findViewById(R.id.MainContent);
        // Dragging from near the top to y 1200 pulls the list down, which rebinds its rows.
        drag(list, 100, 10, 100, 1200);
        Host.settle(1500);
        venues.findViewById(R.id.Facility_Map).performClick();
        Host.settle(500);
        // The same URL again shows the rows rebound by the refresh did not add their markers
        // twice.
        assertEquals(map, lastRequest("/maps/"));
        // the map keeps its zoom when it is dragged again
        drag(all, 100, 100, 60, 60);
        assertEquals(zoom, scale(all), 0.001f);
    }

    @Test
    public void venueOverviewOpensMapsAndEachDetail() throws Exception {
        MainActivity main = Host.startApp();
        Activity venues = Host.more(main, "Venues");
        Activity overview = click(main, venues, "Stewart Stadium");
        assertTrue(overview instanceof FacilityMapActivity);
        List<String> texts = Host.texts(overview.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Directions", "Location", "Parking", "Layout", "Seating Chart")));
        // The overview requests a map for a single coordinate pair rather than the all-venues
        // marker list.
        assertTrue(lastRequest("/maps/").startsWith("/maps/41.1838,-111.9442.png?size="));

        ImageView map = (ImageView) overview.findViewById(R.id.Facility_Mapview);
        Host.await("the static map", 10000, () -> pixel(map) == 0xffaaddaa);
        // A drag that starts and ends on the same point acts as a tap, which should start a geo
        // view intent.
        drag(map, 20, 20, 20, 20);
        Intent geo = Host.nextStarted(overview);
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        assertEquals("geo:41.1838,-111.9442?q=41.1838,-111.9442", geo.getDataString());

        assertEquals("<p>Take I-15 exit 342.</p>", detailHtml(main, overview, R.id.Facility_Direction));
        assertEquals("<p>3848 Harrison Blvd</p>", detailHtml(main, overview, R.id.Facility_Location));
        assertEquals("<p>Lot A</p>", detailHtml(main, overview, R.id.Facility_Parking));
        Activity layout = open(main, overview.findViewById(R.id.Facility_Image_linear));
        // The layout page uses the image and hides the HTML text view that the other detail pages
        // use.
        assertEquals(View.GONE, layout.findViewById(R.id.Facility_Detail_Text1).getVisibility());
        ImageView image = (ImageView) layout.findViewById(R.id.Facility_Detail_Image);
        Host.await("the layout image", 10000, () -> pixel(image) == 0xff996633);

        // A venue without location, parking and layout hides those rows.
        Activity gym = click(main, venues, "Swenson Gym");
        assertEquals(View.VISIBLE, gym.findViewById(R.id.Facility_Direction).getVisibility());
        // Every row tied to a missing field, including its divider line and heading, must be gone;
        // the directions row stays.
        for (int id : new int[] { R.id.Facility_Location, R.id.Facility_Location_line, R.id.Facility_Parking,
                R.id.layout_text, R.id.Facility_Image_linear }) {
            assertEquals(View.GONE, gym.findViewById(id).getVisibility());
        }
    }

    @Test
    public void emptyFeedsShowTheirMessages() throws Exception {
        File feeds = Host.copyFeeds();
        write(feeds, "roster.xml_sportId_1", "<roster/>");
        write(feeds, "standings.xml_sportId_1", "<standings/>");
        write(feeds, "photoalbums.xml_sportId_1", "<photoAlbums><albums/></photoAlbums>");
        // The gallery feed for album 102 is emptied, and the test expects Senior Night to show the
        // no-photo message.
        write(feeds, "gallery/102.xml", "<gallery albumId=\"102\"/>");
        Host.serve(feeds);
        mServed = true;
        MainActivity main = Host.startApp();

        Activity albums = Host.more(main, "Photos");
        click(main, albums, "Senior Night");
        Activity gallery = Host.launch(Host.nextStarted(albums));
        // Polls because the gallery reports an empty album only after its feed has loaded.
        Host.await("the gallery's answer", 10000,
                () -> gallery.getString(R.string.GALLERY_NO_PHOTO_ERROR).equals(text(gallery, R.id.LoadingInfoText)));

        Host.sport(main, "Football");
        // Each empty feed shows its own message in the shared LoadingInfoText view.
        assertEquals(main.getString(R.string.NDM_ROSTER), text(Host.tab(main, "Roster"), R.id.LoadingInfoText));
        assertEquals(main.getString(R.string.NDM_STANDINGS), text(Host.more(main, "Standings"), R.id.LoadingInfoText));
        assertEquals(main.getString(R.string.NDM_PHOTO_ALBUM), text(Host.more(main, "Photos"), R.id.LoadingInfoText));
    }

    /** Taps the row that shows text and returns the page then shown. */
    private static Activity click(MainActivity main, Activity page, String text) {
        // Only the first match in layout order is used; with no match, get(0) throws.
        List<View> found = new ArrayList<View>();
        find(page.getWindow().getDecorView(), 0, text, found);
        View row = found.get(0);
        // The matched text is often a child of the clickable row, so the loop climbs to the
        // nearest ancestor that has a click listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        return open(main, row);
    }

    private static Activity open(MainActivity main, View view) {
        view.performClick();
        Host.settle(1000);
        // The page is read from MainActivity's current activity after the wait, not from any
        // intent.
        return main.getCurrentActivity();
    }

    private static String detailHtml(MainActivity main, Activity overview, int row) {
        Activity detail = open(main, overview.findViewById(row));
        assertTrue(detail instanceof FacilityDetailActivity);
        // Detail pages load plain data, so getLastLoadData is read here, unlike the player bio's
        // loadDataWithBaseURL.
        return shadowOf((WebView) detail.findViewById(R.id.Facility_Detail_Text1)).getLastLoadData().data;
    }

    /** Views with that id (or TextViews with that text) below view, in layout order. */
    private static void find(View view, int id, String text, List<View> found) {
        // A null text selects by id and ignores text; otherwise the id is ignored, and callers
        // pass 0. The walk is pre-order, so a parent is added before its children.
        if (text == null ? view.getId() == id
                : view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, text, found);
            }
        }
    }

    private static List<String> texts(Activity page, int id) {
        List<View> views = new ArrayList<View>();
        find(page.getWindow().getDecorView(), id, null, views);
        List<String> texts = new ArrayList<String>();
        for (View view : views) {
            // Every view found with the id must be a TextView, or the cast fails.
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static int pixel(ImageView view) {
        // Returns 0 until a bitmap is set; 0 is fully transparent, so it never equals the opaque
        // colours the tests wait for.
        return view.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) : 0;
    }

    /** A finger put down at (x0, y0), moved to (x1, y1) and lifted. */
    private static void drag(View view, int x0, int y0, int x1, int y1) {
        // Ten evenly spaced moves 10 ms apart, then the lift at 120 ms; integer division rounds
        // each step, e.g. 900 to 100 gives 820 at the first move.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Two fingers put down 100 pixels apart about (x, y), spread to 200 apart and lifted. */
    private static void pinch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // The pointer index 1 is shifted into the action bits so that POINTER_DOWN and POINTER_UP
        // refer to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // The first finger lands at x - 50; the fingers call with half 50 places the pair at x ±
        // 50, the move spreads them to x ± 100, and the final lift is at x - 100, where the first
        // finger ended.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - 50, y, 0));
        view.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_DOWN | second, x, y, 50));
        view.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_MOVE, x, y, 100));
        view.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_UP | second, x, y, 100));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x - 100, y, 0));
    }

    /**
     * Builds a two-pointer event with ids 0 and 1 placed half to either side of x on the same y,
     * timed 20 ms after t, with precision 1 and no flags.
     */
    private static MotionEvent fingers(long t, int action, float x, float y, float half) {
        MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
        at[0].x = x - half;
        at[0].y = y;
        at[1].x = x + half;
        at[1].y = y;
        return MotionEvent.obtain(t, t + 20, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static float scale(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        // Reads only the x scale, so the zoom check treats the image's scaling as uniform.
        return values[Matrix.MSCALE_X];
    }

    private static boolean requested(String uri) throws Exception {
        // Matches if the uri appears anywhere in the request list's string form.
        return Host.feeds().requests().toString().contains(uri);
    }

    /**
     * Returns the latest request whose uri has the prefix, in the order the server records them,
     * or null if there is none.
     */
    private static String lastRequest(String prefix) throws Exception {
        String last = null;
        for (FeedServer.Request request : Host.feeds().requests()) {
            if (request.uri.startsWith(prefix)) {
                last = request.uri;
            }
        }
        return last;
    }

    private static void write(File feeds, String path, String xml) throws Exception {
        // Overwrites the file in the copied feed folder, adding an XML declaration and encoding
        // the text as UTF-8.
        Files.write(new File(feeds, path).toPath(), ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + xml).getBytes("UTF-8"));
    }

    private static String player(String first, String last, String number) {
        // An empty argument produces an empty element, which is how the tests model a player with
        // no last name or number.
        return "<player><firstName>" + first + "</firstName><lastName>" + last + "</lastName><shirtNumber>" + number
                + "</shirtNumber></player>";
    }
}
