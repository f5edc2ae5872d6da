/*
 * Drives the app through Host, one test per games page. Each test starts the app against feed
 * files, opens a sport tab or a page, waits for a list or card to load, and reads back texts,
 * drawable resource ids and started intents. A test that needs its own data copies the stock
 * feeds, overwrites files in the copy, and serves the copy before starting the app. The helpers at
 * the bottom poll views until they have loaded, read digits out of drawable names, and build feed
 * XML and date strings in the forms the pages request.
 */
package com.garlavo.android.collegesports.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.Function;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlavo.android.CONSTANT;
import com.garlavo.android.collegesports.activity.components.LiveEventActivity;
import com.garlavo.android.collegesports.activity.components.MainActivity;
import com.garlavo.android.collegesports.activity.components.NewsDetailActivity;
import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.player.Params;
import com.garlavo.android.collegesports.player.VideoPlayerActivity;
import com.garlavo.android.collegesports.run.Host;
import com.garlavo.android.common.components.view.pulltorefresh.PullToRefreshListView;
import com.garlavo.android.common.extra.Extras;

/**
 * Schedule, scores, games by day, game day, broadcast, live events, live video.
 */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so that a list shows all the rows of its feed
@Config(shadows = Host.ShadowHostedActivity.class, qualifiers = "w360dp-h1400dp")
public class GamesTest {

    /**
     * Milliseconds in an hour and in a day. They are used both to build feed times and to split a
     * countdown into days and hours.
     */
    private static final long HOUR = 3600000L;
    private static final long DAY = 24 * HOUR;

    /**
     * Runs after every test, including failed ones, so that each test begins from Host's restored
     * state.
     */
    @After
    public void restore() throws Exception {
        Host.restore();
    }

    @Test
    public void scheduleMergesItsFeedsInOrderWithoutDuplicates() throws Exception {
        MainActivity main = Host.startApp();
        Host.sport(main, "Football");
        Activity page = Host.tab(main, "Schedule");
        // Only rows holding a GameInfo2 view are kept, so rows.get(0) is the first game row and
        // the index order follows the list.
        List<View> rows = rows(page, R.id.GameInfo2);
        // the sport's fall.xml holds 1001 and 1006, its spring.xml 1006 again and 1003
        assertEquals(Arrays.asList("vs. Montana", "@ Idaho State", "@ Boise State"), texts(rows, R.id.GameInfo2));
        assertEquals("SAT, SEP 5, 2026, 6:00 PM", text(rows.get(0), R.id.GameTime));
        // The calendar icon's month and day come from the same start time, and the day is
        // zero-padded to two digits.
        assertEquals("SEP", text(rows.get(0), R.id.CalendarMonth));
        assertEquals("05", text(rows.get(0), R.id.CalendarDate));
        // The score is drawn as one image per digit, so it is read back through the drawable
        // names. "21" means an image for 2 followed by an image for 1.
        assertEquals("21", digits(rows.get(0).findViewById(R.id.gameScore1)));
        assertEquals("14", digits(rows.get(0).findViewById(R.id.gameScore2)));
        // Only the second game's live indicator shows. The other indicators are GONE rather than
        // INVISIBLE.
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE, View.GONE),
                each(rows, row -> row.findViewById(R.id.GameLiveIndicator).getVisibility()));
    }

    @Test
    public void scoresShowWinOrLossNewestFirst() throws Exception {
        MainActivity main = Host.startApp();
        Host.sport(main, "Football");
        List<View> rows = rows(Host.tab(main, "Scores"), R.id.GameInfo2);
        assertEquals(Arrays.asList("@ Weber", "vs. Montana"), texts(rows, R.id.GameInfo2));
        // Win or loss is read from the drawable resource each indicator was loaded from, in row
        // order: a loss for Weber, then a win for Montana.
        assertEquals(Arrays.asList(R.drawable.schedule_loss, R.drawable.schedule_win),
                each(rows, row -> resource((ImageView) row.findViewById(R.id.GameWinIndicator))));
    }

    @Test
    public void gameRowWithArticleOpensNewsDetailWithItsId() throws Exception {
        MainActivity main = Host.startApp();
        Host.sport(main, "Football");
        List<View> rows = rows(Host.tab(main, "Schedule"), R.id.GameInfo2);
        // A row is clickable only when its game has an article, and the second row's game has
        // none.
        assertFalse("a game without an article", rows.get(1).isClickable());
        rows.get(0).performClick();
        // Opening the article does not happen at once, so the test polls for up to 30 seconds for
        // NewsDetailActivity to become current.
        Host.await("the news detail", 30000, () -> main.getCurrentActivity() instanceof NewsDetailActivity);
        Intent intent = main.getCurrentActivity().getIntent();
        // The article url is the feed server's base url plus the article path. The id is also
        // passed on its own under a separate extra key.
        assertEquals(Host.feeds().url() + "/article/9001.xml",
                intent.getStringExtra(Extras.key(CONSTANT.K.NEWS_DETAIL.NEWS_URL)));
        assertEquals("9001", intent.getStringExtra(Extras.key(CONSTANT.K.RELATED.NEWS_ID)));
    }

    @Test
    public void gamesByDayShowsTodayMovesWithArrowsAndJumpsWithTheDateChooser() throws Exception {
        // Dates come from the device clock, so the feed files are named for the days the page will
        // ask for on the day the test runs.
        Calendar today = Calendar.getInstance();
        Calendar picked = (Calendar) today.clone();
        // Forty days ahead is far beyond the single steps the arrows take here, so only the date
        // chooser can bring this day into view.
        picked.add(Calendar.DAY_OF_MONTH, 40);
        File feeds = Host.copyFeeds();
        // One file per requested date, named games.xml_date_ followed by the date in yyyyMMdd
        // form. Today holds two games and tomorrow one.
        write(feeds, "games.xml_date_" + day(today, 0), games("Montana", "Idaho"));
        write(feeds, "games.xml_date_" + day(today, 1), games("Utah"));
        write(feeds, "games.xml_date_" + day(picked, 0), games("Weber"));
        Host.serve(feeds);
        MainActivity main = Host.startApp();
        Activity page = Host.tab(main, "Games");
        // containsAll also lets the card hold other texts, such as its headers.
        assertTrue(card(page).containsAll(Arrays.asList("vs. Montana", "vs. Idaho")));
        // The date label uses the short month form that shown() builds.
        assertEquals(shown(today), text(page.getWindow().getDecorView(), R.id.DateChooserTxt));

        arrow(page, R.id.DateChooserRBtn);
        assertTrue(card(page).contains("vs. Utah"));
        // Moving to tomorrow also makes the page request the day after it, today plus two, so the
        // neighbouring card is loaded ahead of time.
        assertTrue(requested().contains("date=" + day(today, 2)));

        arrow(page, R.id.DateChooserLBtn);
        assertTrue(card(page).contains("vs. Montana"));

        // The centre button opens a DatePickerDialog. The test sets the picked day on it and
        // confirms with the positive button, as a user would.
        page.findViewById(R.id.DateChooserCBtn).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(1500);
        assertTrue(card(page).contains("vs. Weber"));
        assertEquals(shown(picked), text(page.getWindow().getDecorView(), R.id.DateChooserTxt));
        // After the jump, the page loads the days on either side of the picked day rather than
        // those around today.
        assertTrue(requested().contains("date=" + day(picked, -1)) && requested().contains("date=" + day(picked, 1)));
    }

    @Test
    public void gamesByDayErrorPaths() throws Exception {
        Calendar today = Calendar.getInstance();
        File feeds = Host.copyFeeds();
        // An events list with no games is still a valid feed, and the card shows it as the
        // NDM_GAMES text.
        write(feeds, "games.xml_date_" + day(today, 0), "<schedule><events></events></schedule>");
        Host.serve(feeds);
        MainActivity main = Host.startApp();
        Activity page = Host.tab(main, "Games");
        assertTrue(card(page).contains(page.getString(R.string.NDM_GAMES)));

        // the card two days on loads after the server is gone
        Host.serve(null);
        // Two taps are needed. A neighbour card is requested while the shown one loads, so
        // tomorrow's card was fetched while the server still ran.
        arrow(page, R.id.DateChooserRBtn);
        arrow(page, R.id.DateChooserRBtn);
        assertTrue(card(page).contains(page.getString(R.string.CONNECTION_ERROR)));

        // The page config is changed in place to a feedUrl with no date part, so the next start of
        // GamesPage reads that url.
        main.getConfigManager().getPage("GamesPage").getMap().put("feedUrl", "${server}/games.xml");
        // The refusal arrives wrapped in a RuntimeException. The loop walks the cause chain until
        // it reaches the IllegalArgumentException, or stops at the end of the chain, in which case
        // the message check fails.
        Throwable refused = assertThrows(RuntimeException.class, () -> main.startActivity("GamesPage"));
        while (!(refused instanceof IllegalArgumentException) && refused.getCause() != null) {
            refused = refused.getCause();
        }
        assertEquals("Error feed url.", refused.getMessage());
    }

    @Test
    public void gameDayCountsDownToTheNextGame() throws Exception {
        // a game at 12:30 GMT: read as 00:30 it would count down 12 hours short
        Calendar noon = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // Two days ahead, then set to 12:30:00.000 GMT of that day, so the countdown has a known
        // hour and minute part.
        noon.add(Calendar.DAY_OF_MONTH, 2);
        noon.set(noon.get(Calendar.YEAR), noon.get(Calendar.MONTH), noon.get(Calendar.DAY_OF_MONTH), 12, 30, 0);
        noon.set(Calendar.MILLISECOND, 0);
        File feeds = Host.copyFeeds();
        // The first game is the next one. The second is 12 days and an hour off, which exercises a
        // two-digit day count.
        write(feeds, "gameday.xml", "<gameday><schedules>"
                + "<schedule_score><opponent_name>Montana</opponent_name><tv_info>ESPN</tv_info><game_date_time_gmt>"
                + gmt(noon.getTimeInMillis()) + "</game_date_time_gmt></schedule_score>"
                + "<schedule_score><opponent_name>Idaho</opponent_name><tv_info>Radio</tv_info><game_date_time_gmt>"
                + gmt(System.currentTimeMillis() + 12 * DAY + HOUR) + "</game_date_time_gmt></schedule_score>"
                + "</schedules></gameday>");
        Host.serve(feeds);
        MainActivity main = Host.startApp();
        main.startActivity("GameDayPage");
        ViewGroup cards = (ViewGroup) main.getCurrentActivity().findViewById(R.id.MainContent);
        // Cards are added only once the feed loads, so the test polls for the first card before
        // counting.
        Host.await("the game day cards", 30000, () -> cards.getChildCount() > 0);
        assertEquals(2, cards.getChildCount());
        View next = cards.getChildAt(0);
        assertEquals("vs Montana", text(next, R.id.team_info));
        // The remaining time is measured after the page loaded. For example, 1 day and 23 hours
        // left gives left / DAY = 1 and left % DAY / HOUR = 23, shown as "01 23".
        long left = noon.getTimeInMillis() - System.currentTimeMillis();
        assertEquals(String.format("%02d %02d", left / DAY, left % DAY / HOUR),
                clock(next, R.id.CDC_D_L, R.id.CDC_D_R) + " " + clock(next, R.id.CDC_H_L, R.id.CDC_H_R));
        // The extra hour keeps this card's day count at 12 while the test runs: 12 days plus 1
        // hour, minus a few seconds, still divides to 12.
        assertEquals("12", clock(cards.getChildAt(1), R.id.CDC_D_L, R.id.CDC_D_R));

        // The minute digits are read, then one minute passes. The value must drop by one and wrap
        // 00 to 59: 37 becomes 36, and 0 becomes (0 + 59) % 60 = 59.
        int minutes = Integer.parseInt(clock(next, R.id.CDC_M_L, R.id.CDC_M_R));
        Host.advance(60000);
        Host.settle(500);
        assertEquals(String.format("%02d", (minutes + 59) % 60), clock(next, R.id.CDC_M_L, R.id.CDC_M_R));
    }

    @Test
    public void broadcastListsTvOnlineAndRadioAndItsHeaderOpensRadio() throws Exception {
        MainActivity main = Host.startApp();
        main.startActivity("BroadcastPage");
        Activity page = main.getCurrentActivity();
        List<View> rows = rows(page, R.id.BroadCast_Game);
        // Every channel is filled in the first row, so all six texts appear, from the game down to
        // its date.
        assertEquals(Arrays.asList("Football vs Montana", "ESPN", "LiveStream.example", "LiveStream.example", "KLO 1430",
                "Sep 5, 2099 06:00 PM"), Host.texts(rows.get(0)));
        // no TV, no online video, no radio
        assertEquals(Arrays.asList("Women's Basketball at Idaho", "LiveStream.example", "Sep 12, 2099 07:30 PM"),
                Host.texts(rows.get(1)));
        // only the game: no channel flags, no date yet
        assertEquals(Arrays.asList("Baseball vs Utah"), Host.texts(rows.get(2)));

        // The header's stream button leads to the live events activity, where the rows are counted
        // through their listen buttons.
        page.findViewById(R.id.broadcast_mobile_stream).performClick();
        assertTrue(main.getCurrentActivity() instanceof LiveEventActivity);
        assertEquals(2, rows(main.getCurrentActivity(), R.id.AudioBtn).size());
    }

    @Test
    public void liveEventsShowListenForTheLiveOne() throws Exception {
        MainActivity main = Host.startApp();
        main.startActivity("RadioPage");
        List<View> rows = rows(main.getCurrentActivity(), R.id.AudioBtn);
        // Only the first event, the live one, carries a fourth text, Listen.
        assertEquals(Arrays.asList("Women's Basketball at Idaho", "2026-12-15 7:00 PM", "Women's Basketball", "Listen"),
                Host.texts(rows.get(0)));
        assertEquals(Arrays.asList("Football vs Boise State", "2027-09-04 1:30 PM", "Football"), Host.texts(rows.get(1)));
    }

    @Test
    public void liveVideoShowsOnlyVideoEventsAndWatchGoesToTheVideoGate() throws Exception {
        // Event windows are relative to now: a video running now, an audio event running now, and
        // a video starting a day later.
        long now = System.currentTimeMillis();
        File feeds = Host.copyFeeds();
        write(feeds, "livevideo.xml", "<live_events>"
                + liveVideo("3001", "VIDEO", "On now", now - HOUR, now + HOUR)
                + liveVideo("3002", "AUDIO", "Radio show", now - HOUR, now + HOUR)
                + liveVideo("3003", "video", "Later", now + DAY, now + DAY + HOUR)
                + "</live_events>");
        Host.serve(feeds);
        MainActivity main = Host.startApp();
        main.startActivity("LivePage");
        Activity page = main.getCurrentActivity();
        List<View> rows = rows(page, R.id.videoBtn);
        // The audio event is left out, while the upper-case and lower-case video types both stay,
        // in feed order.
        assertEquals(Arrays.asList("On now", "Later"), texts(rows, R.id.Item_Text1));
        // The event that has not started keeps its row but hides its watch button.
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.videoBtn).getVisibility());

        rows.get(0).findViewById(R.id.videoBtn).performClick();
        assertPlayerStarted(page, "/videos/3001.m3u8");
    }

    /**
     * Takes the next intent the page started. It must target VideoPlayerActivity and carry Params
     * whose url is the test server's address plus the given path.
     */
    private static void assertPlayerStarted(Activity page, String path) {
        Intent started = Host.nextStarted(page);
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        Params params = (Params) started.getSerializableExtra(VideoPlayerActivity.EXTRA_PARAMS);
        assertEquals("http://127.0.0.1:" + Host.PORT + path, params.getUrl());
    }

    /** The shown rows of a list page that hold a view with that id, once the list has loaded. */
    private static List<View> rows(Activity page, int id) {
        // The page's list sits inside a pull-to-refresh wrapper. The rows are the inner ListView's
        // children, which are only the rows laid out on screen, hence the tall screen in @Config.
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.MainContent)).getRefreshableView();
        List<View> rows = new ArrayList<View>();
        // Polls until at least one matching row exists. The list is cleared on every try so that
        // no row is counted twice.
        Host.await("the rows", 30000, () -> {
            rows.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(id) != null) {
                    rows.add(list.getChildAt(i));
                }
            }
            return !rows.isEmpty();
        });
        return rows;
    }

    /** The texts of the card of the games-by-day page that is in view, once it has loaded. */
    private static List<String> card(Activity page) {
        // The gallery is the container's first child. The card in view is the one whose left edge
        // is at 0.
        ViewGroup gallery = (ViewGroup) ((ViewGroup) page.findViewById(R.id.Gallery_Container)).getChildAt(0);
        View[] card = new View[1];
        Host.await("the day's games", 30000, () -> {
            for (int i = 0; i < gallery.getChildCount(); i++) {
                if (gallery.getChildAt(i).getLeft() == 0) {
                    card[0] = gallery.getChildAt(i);
                }
            }
            return card[0] != null && card[0].findViewById(R.id.LoadingPanel).getVisibility() == View.GONE
                    || card[0].findViewById(R.id.LoadingBar).getVisibility() == View.GONE;
        });
        return Host.texts(card[0]);
    }

    /** Taps an arrow of the games-by-day page and lets the slide and the loads finish. */
    private static void arrow(Activity page, int id) {
        page.findViewById(id).performClick();
        // The clock is moved a second for the slide, then given more time for the card loads that
        // follow it.
        Host.advance(1000);
        Host.settle(1500);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static List<String> texts(List<View> rows, int id) {
        return each(rows, row -> text(row, id));
    }

    /**
     * Maps each row through part and keeps the row order. An empty rows list gives an empty
     * result.
     */
    private static <T> List<T> each(List<View> rows, Function<View, T> part) {
        List<T> parts = new ArrayList<T>();
        for (View row : rows) {
            parts.add(part.apply(row));
        }
        return parts;
    }

    private static int resource(ImageView image) {
        // Robolectric records which resource id a drawable was created from, and that id
        // identifies the image shown.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** The digit that a drawable named like num_2 or comp_clock_number_2_top shows. */
    private static String digit(View image) {
        // Every non-digit is removed from the entry name, so num_7 gives "7". A name with several
        // groups of digits would give them all joined together.
        return image.getResources().getResourceEntryName(resource((ImageView) image)).replaceAll("\\D", "");
    }

    /** The score that ScoreBuilder's digit images show. */
    private static String digits(View score) {
        // There is one child per digit, read left to right, so children showing num_2 and num_1
        // give "21".
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) score).getChildCount(); i++) {
            digits.append(digit(((ViewGroup) score).getChildAt(i).findViewById(R.id.image)));
        }
        return digits.toString();
    }

    /** The two digits that a pair of flip-clock numbers show. */
    private static String clock(View card, int left, int right) {
        // Only the top half of each flip number is read. A left 0 and a right 5 give "05".
        return digit(card.findViewById(left).findViewById(R.id.number_top))
                + digit(card.findViewById(right).findViewById(R.id.number_top));
    }

    private static String requested() throws Exception {
        // The feed server's request log as one string, which callers search with contains for a
        // date= parameter.
        return Host.feeds().requests().toString();
    }

    private static void write(File feeds, String name, String text) throws Exception {
        // Creates or overwrites the named file in the feeds copy, UTF-8 encoded.
        Files.write(new File(feeds, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** The date days after calendar, as the games-by-day feed url carries it. */
    private static String day(Calendar calendar, int days) {
        // Cloned so the caller's calendar is not moved. days may be negative, as it is for the day
        // before the picked one.
        Calendar day = (Calendar) calendar.clone();
        day.add(Calendar.DAY_OF_MONTH, days);
        // Calendar.add carries over month and year ends, so the formatted day is always a real
        // date.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(day.getTime());
    }

    private static String shown(Calendar calendar) {
        // Short month, unpadded day and year in US English, the form the date chooser label shows.
        return new SimpleDateFormat("MMM d, yyyy", Locale.US).format(calendar.getTime());
    }

    private static String gmt(long time) {
        // Formatted in GMT with a literal Z suffix, the form the feeds' gmt and date fields use.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(time));
    }

    /** A schedule feed of home games against these opponents, at noon. */
    private static String games(String... opponents) {
        StringBuilder feed = new StringBuilder("<schedule><events>");
        for (String opponent : opponents) {
            // The opponent doubles as the event id, so events of one feed have different ids only
            // if their opponents differ.
            feed.append("<event><id>").append(opponent).append("</id><sportId>1</sportId><sportName>Football</sportName>")
                    .append("<opponent>").append(opponent).append("</opponent><isHome>true</isHome>")
                    .append("<gameStartTime>2030-01-01 12:00:00</gameStartTime><isLive>false</isLive></event>");
        }
        return feed.append("</events></schedule>").toString();
    }

    private static String liveVideo(String id, String type, String name, long start, long end) {
        // The high-speed url points at the local test server under /videos/, which
        // assertPlayerStarted compares against.
        return "<event><live_event_id>" + id + "</live_event_id><event_type>" + type + "</event_type><short_description>"
                + name + "</short_description><subscriber_level>0</subscriber_level><start_date>" + gmt(start)
                + "</start_date><end_date>" + gmt(end) + "</end_date><sport_id>1</sport_id><high_speed_url>"
                + "http://127.0.0.1:" + Host.PORT + "/videos/" + id + ".m3u8</high_speed_url></event>";
    }
}
