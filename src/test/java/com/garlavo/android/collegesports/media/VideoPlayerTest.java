/*
 * Robolectric tests run the app's clip and live video players, and its simple player, against a
 * local feed stub, with ShadowMediaPlayer supplying media and a manual clock supplying time. Each
 * player test registers media for a URL through addMedia before the player opens it. It then
 * raises the video surface by hand and advances the clock in 100 ms steps until playback starts.
 * The QoS tests serve a config with QoS switched on through startWithQos, which also stores the
 * stub in sFeeds. The qos helper then reads back the posts that stub recorded. Host.restore runs
 * after every test.
 */
package com.garlavo.android.collegesports.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garlavo.android.CONSTANT;
import com.garlavo.android.collegesports.activity.components.MainActivity;
import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.player.VideoPlayerActivity;
import com.garlavo.android.collegesports.run.Host;
import com.garlavo.android.common.extra.Extras;
import com.garlavo.media.controller.qos.QosParams;
import com.garlavo.media.controller.qos.QosTracker;
import com.garlavo.media.controller.widget.BufferingMonitor;
import com.garlavo.media.controller.widget.neu.AbstractBaseVideoController;
import com.garlavo.media.controller.widget.neu.VideoDebugHelper;
import com.garlavo.media.core.widget.VideoView;
import com.garlavo.media.core.widget.surface.VideoSurfaceView;
import com.garlavo.stubs.FeedServer;

import garlavo.playcontrol.CCRenderView;

/** The video player (clip, live HLS with bitrate choice, share, QoS) and the simple player. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.ShadowHostedActivity.class)
public class VideoPlayerTest {

    /**
     * ShadowMediaPlayer matches data sources by value, so addMedia and the players must use
     * exactly these strings: the clip, the live master playlist, and its 400 kbps variant.
     */
    private static final String CLIP = "http://127.0.0.1:18765/videos/v1.mp4";
    private static final String LIVE = "http://127.0.0.1:18765/videos/live1.m3u8";
    private static final String LIVE_400K = "http://127.0.0.1:18765/videos/live1_400k.m3u8";

    /**
     * Only startWithQos sets this, so qos gives meaningful results only in a test that called
     * startWithQos first.
     */
    private static FeedServer sFeeds;

    /**
     * Runs after each test because several tests serve edited copies of the feeds through
     * Host.serve.
     */
    @After
    public void restore() throws Exception {
        Host.restore();
    }

    @Test
    public void freeClipFromVideosPagePlaysWithControllerPauseSeekAndShare() throws Exception {
        // The clip's row lives on the Video tab, so the tab has to be showing before openClip
        // looks for it.
        Activity page = Host.tab(Host.startApp(), "Video");
        // This must come before openClip because the player opens the URL as it launches. A
        // duration of 60000 ms is why the total time reads 01:00 below.
        addMedia(CLIP, 60000);
        VideoPlayerActivity player = openClip(page);
        VideoView video = play(player);

        View bar = player.findViewById(R.id.linearlayout_control);
        // The controls show as playback starts and hide after 6 s with no touch, which the advance
        // below covers.
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("01:00", ((TextView) player.findViewById(R.id.maxTime_Media)).getText().toString());
        // The play button shows the pause image while the clip plays and the play image while it
        // is paused.
        assertEquals(R.drawable.video_player_control_pause_h, image(player, R.id.playimagebut));
        Host.advance(6000);
        assertNotEquals(View.VISIBLE, bar.getVisibility());

        player.findViewById(R.id.playimagebut).performClick();
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.video_player_control_play_h, image(player, R.id.playimagebut));
        // While paused, the position must not move across 3 s of clock time.
        int pausedAt = video.getCurrentPosition();
        Host.advance(3000);
        assertEquals(pausedAt, video.getCurrentPosition());
        // The surface goes and comes back (screen off and on): the clip reopens and stays paused.
        VideoSurfaceView surface = (VideoSurfaceView) video.getVideoSurfaceView();
        // Destroying and recreating the same holder's surface is how the screen going off and on
        // looks to the view.
        surface.surfaceDestroyed(surface.getHolder());
        surface.surfaceCreated(surface.getHolder());
        Host.advance(3000);
        assertFalse(video.isPlaying());
        player.findViewById(R.id.playimagebut).performClick();
        assertTrue(video.isPlaying());

        // A drag is replayed as start tracking, then a progress change, then stop tracking. Three
        // quarters of the bar on a 60000 ms clip is 45000 ms, hence the lower bound below.
        SeekBar seekBar = (SeekBar) player.findViewById(R.id.seekbar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        seekBar.setProgress(seekBar.getMax() * 3 / 4);
        drag.onStopTrackingTouch(seekBar);
        Host.advance(100);
        assertTrue(video.getCurrentPosition() >= 45000);
        // A resume while it plays goes on from where it is.
        video.resume();
        Host.advance(100);
        assertTrue(video.getCurrentPosition() >= 45000);

        // Share starts a chooser, and the ACTION_SEND intent with the clip's share page sits
        // inside it under EXTRA_INTENT.
        player.findViewById(R.id.shareimagebtn).performClick();
        Intent send = Host.nextStarted(player).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://127.0.0.1:18765/share/v1.html", send.getStringExtra(Intent.EXTRA_TEXT));

        // A debug overlay with no title string refreshes over Android's player.
        VideoDebugHelper.VideoDebugViewResource debug = new VideoDebugHelper.VideoDebugViewResource();
        // The helper writes into whatever view this id names, and here that is the player's
        // R.id.message. The 60000 ms media is reported as 60 s.
        debug.neuVideoDebugViewID = R.id.message;
        new VideoDebugHelper(video, debug).update(video);
        assertTrue(((TextView) player.findViewById(R.id.message)).getText().toString().contains("duration: 60 s"));
    }

    @Test
    public void bufferingStartsOnlyAfterAStallThatLasts() throws Exception {
        // Uses real Thread.sleep, not Host.advance, so the monitor's timing here follows elapsed
        // wall time. With a buffer length of 50, the check after the first 100 ms sleep must still
        // say false. Only the check after a second 100 ms sleep says true.
        BufferingMonitor monitor = new BufferingMonitor();
        monitor.setBufferTimeLength(50);
        monitor.checkBuffering(1000);
        monitor.checkBuffering(1010);
        monitor.checkBuffering(2000);
        Thread.sleep(100);
        assertFalse(monitor.checkBuffering(2010));
        Thread.sleep(100);
        assertTrue(monitor.checkBuffering(2020));
    }

    @Test
    public void unplayableClipShowsTheErrorMessage() throws Exception {
        Activity page = Host.tab(Host.startApp(), "Video");
        // Setting the data source for the clip throws this IOException, so no addMedia is needed
        // and playback never starts.
        ShadowMediaPlayer.addException(DataSource.toDataSource(CLIP), new IOException("unplayable"));
        VideoPlayerActivity player = openClip(page);
        // Only the surface is raised, not play, because play waits for playback and would time out
        // after 10 s here.
        createSurface(player);
        Host.advance(100);

        TextView error = (TextView) player.findViewById(R.id.error);
        assertEquals(View.VISIBLE, error.getVisibility());
        // The error view shows the app's own VIDEO_ON_ERROR string, not the exception's message.
        assertEquals(player.getString(R.string.VIDEO_ON_ERROR), error.getText().toString());
    }

    @Test
    public void clipSendsQosHeartbeatWhilePlayingAndStopAfterTheEnd() throws Exception {
        // startWithQos must come first so that sFeeds holds the server the QoS posts go to.
        Activity page = Host.tab(startWithQos(), "Video");
        addMedia(CLIP, 120000);
        // Built through an ActivityController, unlike openClip, so the test can drive pause,
        // resume, stop and destroy itself. The 120000 ms clip lasts past two one-minute
        // heartbeats.
        ActivityController<VideoPlayerActivity> player =
                Robolectric.buildActivity(VideoPlayerActivity.class, clipIntent(page)).setup();
        play(player.get());
        Host.await("a heartbeat", 10000, () -> qos("eventType=HEARTBEAT").size() == 1);
        // streamType is 1 for this clip and 0 for the live stream in the live test.
        assertTrue(qos("eventType=HEARTBEAT").get(0).contains("streamType=1"));

        // The heartbeats pause with the Activity and go on when it is resumed.
        player.pause().resume();
        // 61000 ms is just over a minute, enough for a second heartbeat after the resume. The clip
        // has not reached its end at 120000 ms, so no STOP has gone out yet.
        Host.advance(61000);
        Host.await("the next heartbeat", 10000, () -> qos("eventType=HEARTBEAT").size() == 2);
        assertTrue(qos("eventType=STOP").isEmpty());

        // Another minute carries playback past the clip's 120000 ms end, and completion sends the
        // one STOP report.
        Host.advance(60000);
        Host.await("a stop report", 10000, () -> qos("eventType=STOP").size() == 1);
        // Leaving releases the player and unregisters its receiver a second time.
        player.pause().stop().destroy();
        // After the Activity is destroyed and 300 ms pass, the count is still 1, so leaving does
        // not send a second STOP.
        Host.settle(300);
        assertEquals(1, qos("eventType=STOP").size());
    }

    @Test
    public void qosReportOverGetCarriesAGameDateWithATime() throws Exception {
        MainActivity main = Host.startApp();
        // With setHttpPost(false), the tracker sends its report as a GET query, not a post body.
        // So the test reads the last request's URI instead of using qos, which only matches the
        // bare /qos path.
        QosParams params = new QosParams().initialize(main, false);
        params.setCdnName("127.0.0.1");
        params.setStreamURL(CLIP);
        params.setStreamDescription("Highlights vs Montana");
        params.setGameDate("2024-11-02 19:00");
        QosTracker tracker = new QosTracker(params);
        tracker.setHttpPost(false);
        tracker.trackQosPostEvent(1000, false, 800, 0, 0, false, false);
        FeedServer.Request sent = Host.feeds().requests().get(Host.feeds().requests().size() - 1);
        // The game date is URL-encoded in the query: its space becomes + and its colon %3A.
        assertTrue(sent.uri, sent.uri.startsWith("/qos?") && sent.uri.contains("&gameDate=2024-11-02+19%3A00"));
    }

    @Test
    public void captionsShowAgainAfterARollUpLineWithABadCounter() {
        CCRenderView captions = new CCRenderView(RuntimeEnvironment.getApplication());
        // The first line must draw nothing without stopping the next one. After both calls, the
        // canvas history holds exactly one text event, the second line's text.
        captions.renderCC("*,2,x,14,0|DROPPED");
        captions.renderCC(".,2,0,14,0|SHOWN");
        Canvas canvas = new Canvas();
        captions.draw(canvas);
        assertEquals(1, shadowOf(canvas).getTextHistoryCount());
        assertEquals("SHOWN", shadowOf(canvas).getDrawnTextEvent(0).text);
    }

    @Test
    public void liveMasterPlaylistShowsLiveAndBitrateChoiceReopensAtThatVariant() throws Exception {
        MainActivity main = startWithQos();
        // The live page is started by name, and 1500 ms lets it load its list before the buttons
        // are searched.
        main.startActivity("LivePage");
        Host.settle(1500);
        Activity page = main.getCurrentActivity();
        List<View> watch = new ArrayList<View>();
        // More than one view can carry R.id.videoBtn, so only the visible ones are collected and
        // the first is tapped.
        findShown(page.getWindow().getDecorView(), R.id.videoBtn, watch);
        watch.get(0).performClick();
        // A duration of -1 marks both the master and its 400 kbps variant as live media that never
        // complete.
        addMedia(LIVE, -1);
        addMedia(LIVE_400K, -1);
        List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Every MediaPlayer created from here on is recorded, so the last entry is the one opened
        // after a bitrate change.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(shadow));
        VideoPlayerActivity player = Host.launch(Host.nextStarted(page));
        VideoView video = play(player);

        // A live stream shows LIVE in place of a total time, and the bitrate label starts at Auto.
        assertEquals("LIVE", ((TextView) player.findViewById(R.id.maxTime_Media)).getText().toString());
        assertEquals("Auto", ((TextView) player.findViewById(R.id.mbr_bitrate)).getText().toString());
        // The config leaves live seeking off.
        assertFalse(player.findViewById(R.id.seekbar).isEnabled());
        Host.await("a heartbeat", 10000, () -> !qos("eventType=HEARTBEAT").isEmpty());
        assertTrue(qos("eventType=HEARTBEAT").get(0).contains("streamType=0"));

        player.findViewById(R.id.mbr_bitrate).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        ListAdapter rows = list.getAdapter();
        // The popup lists Auto followed by one row per variant of the master playlist, lowest
        // bandwidth first.
        assertEquals(3, rows.getCount());
        assertEquals("Auto", rowText(rows, 0, list));
        assertEquals("400/kbps", rowText(rows, 1, list));
        assertEquals("1200/kbps", rowText(rows, 2, list));

        // Tapping the 400 kbps row reopens the video at that variant's URL. play waits for the new
        // player, the label drops to 400, and the popup closes.
        rows.getView(1, null, list).performClick();
        play(video);
        assertEquals(DataSource.toDataSource(LIVE_400K), players.get(players.size() - 1).getDataSource());
        assertEquals("400", ((TextView) player.findViewById(R.id.mbr_bitrate)).getText().toString());
        assertFalse(popup.isShowing());

        // Another stream at automatic bitrate in the same player, choosing the quality in a dialog:
        // the dialog lists that stream's variants and checks Auto.
        AbstractBaseVideoController.ControllerConfig dialog = new AbstractBaseVideoController.ControllerConfig();
        // The controller is the parent of the control bar, and giving it this config makes the
        // bitrate button open a dialog instead of the popup.
        dialog.BITRATE_POPUP_TYPE = AbstractBaseVideoController.ControllerConfig.VIDEO_MANUAL.MANUAL_BY_DIALOG;
        ((AbstractBaseVideoController) player.findViewById(R.id.linearlayout_control).getParent()).setControllerConfig(dialog);
        File feeds = Host.copyFeeds();
        // The new master lists two variants, at 400000 and 2500000 bandwidth. So the dialog shows
        // Auto plus two rows, and the second variant reads 2500 kbps.
        Files.write(new File(feeds, "videos/live2.m3u8").toPath(), ("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=400000\n"
                + "live1_400k.m3u8\n#EXT-X-STREAM-INF:BANDWIDTH=2500000\nlive2_2500k.m3u8\n").getBytes(StandardCharsets.UTF_8));
        Host.serve(feeds);
        addMedia("http://127.0.0.1:18765/videos/live2.m3u8", -1);
        // A bandwidth of 0 opens the stream at automatic bitrate, which is why Auto, at position
        // 0, is the checked item.
        video.setBandwidth(0);
        video.openVideo("http://127.0.0.1:18765/videos/live2.m3u8");
        play(video);
        player.findViewById(R.id.mbr_bitrate).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(3, choices.getCount());
        assertEquals("2500 kbps", choices.getItemAtPosition(2));
        assertEquals(0, choices.getCheckedItemPosition());
    }

    @Test
    public void simplePlayerPlaysTheUrlItIsHandedAndFinishesOnCompletion() throws Exception {
        MainActivity main = Host.startApp();
        // This is a different VideoPlayerActivity, in the framework package, that takes the URL as
        // an extra and plays it in a plain android.widget.VideoView.
        Intent intent = new Intent(main, com.garlavo.android.framework.activity.components.VideoPlayerActivity.class);
        Activity simple = Host.launch(intent.putExtra(Extras.key(CONSTANT.K.VIDEO.URL), CLIP));
        ShadowVideoView video = shadowOf((android.widget.VideoView) simple.findViewById(R.id.surface_view));
        assertEquals(CLIP, video.getVideoURIString());
        // The view was handed the URL and told to start as soon as the Activity came up.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // The test fires the prepared and completion listeners by hand. Preparing hides the
        // loading panel, and completion finishes the Activity.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, simple.findViewById(R.id.VideoPlayer_LoadingPanel).getVisibility());
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(simple.isFinishing());
    }

    /** The app with the server config's QoS switch turned on. */
    private static MainActivity startWithQos() throws Exception {
        // The QoS switch is read from the served config, so the copy is edited before the app
        // starts and reads it. replace is literal: if the config does not hold exactly that false
        // element, QoS stays off.
        File feeds = Host.copyFeeds();
        Path config = new File(feeds, "config.xml").toPath();
        String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
        Files.write(config, text.replace("<isQos>false</isQos>", "<isQos>true</isQos>").getBytes(StandardCharsets.UTF_8));
        sFeeds = Host.serve(feeds);
        return Host.startApp();
    }

    /** The bodies of the QoS posts the stub received that contain part. */
    private static List<String> qos(String part) {
        List<String> bodies = new ArrayList<String>();
        for (FeedServer.Request request : sFeeds.requests()) {
            // Only posts to the bare /qos path count. A GET report, whose URI carries a query,
            // never matches.
            if (request.uri.equals("/qos") && request.body.contains(part)) {
                bodies.add(request.body);
            }
        }
        return bodies;
    }

    /** Taps the videos page's row of the free clip and launches the player it starts. */
    private static VideoPlayerActivity openClip(Activity page) throws Exception {
        return Host.launch(clipIntent(page));
    }

    private static Intent clipIntent(Activity page) {
        // The title text sits inside the row, so the search climbs from it to the first ancestor
        // with a click listener.
        View row = Host.find(page.getWindow().getDecorView(), "Highlights vs Montana");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Returns the intent the tap asked the page to start, without launching it.
        return Host.nextStarted(page);
    }

    private static void findShown(View view, int id, List<View> found) {
        // Depth first over the whole tree. Only the view's own visibility is checked, not its
        // ancestors'.
        if (view.getId() == id && view.getVisibility() == View.VISIBLE) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findShown(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    private static int image(Activity activity, int id) {
        // Reads back which drawable resource the button's image was made from, so the play and
        // pause images can be compared by id.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String rowText(ListAdapter rows, int position, ListView list) {
        // Each call builds a fresh row view from the adapter and reads its bitrate label.
        return ((TextView) rows.getView(position, null, list).findViewById(R.id.popup_window_bitrate)).getText().toString();
    }

    // The device's part: MediaPlayer's media for a URL (a duration of 0 or less is a live stream
    // that never completes), the video surface coming up, and the clock running until playback
    // has started.

    private static void addMedia(String url, int duration) {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(duration, 10);
        // For live media, the default events are cleared and a single info event is placed
        // 100000000 ms out. That is beyond any time a test advances, so the media never reaches an
        // end.
        if (duration <= 0) {
            info.events.clear();
            info.scheduleInfoAtOffset(100000000, 0, 0);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
    }

    private static VideoView createSurface(Activity player) {
        VideoView video = (VideoView) player.findViewById(R.id.video_view);
        VideoSurfaceView surface = (VideoSurfaceView) video.getVideoSurfaceView();
        // Raising the surface is what lets the video view open its URL.
        surface.surfaceCreated(surface.getHolder());
        return video;
    }

    private static VideoView play(Activity player) {
        return play(createSurface(player));
    }

    private static VideoView play(VideoView video) {
        // Each poll advances the clock 100 ms, then asks whether playback has started, for up to
        // 10 s. The short settle afterwards lets the player's follow-up tasks run.
        Host.await("playback", 10000, () -> {
            Host.advance(100);
            return video.isPlaying();
        });
        Host.settle(100);
        return video;
    }
}
