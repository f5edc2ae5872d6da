/*
 * Tests live radio playback. Each test opens the live events page through Host, taps Listen, and
 * drives the row's AudioView play, stop and volume controls, while ShadowMediaPlayer plays the
 * streams. Stream behaviour is registered with ShadowMediaPlayer before the page opens. Every
 * player the app creates is recorded in mPlayers in creation order, so a test can check one play's
 * state by index. Other tests cover the refusals that come before playback and a stream that
 * fails, either while buffering or when its source is set.
 */
package com.garlavo.android.collegesports.media;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garlavo.android.collegesports.activity.components.LiveEventActivity;
import com.garlavo.android.collegesports.activity.components.LoginActivity;
import com.garlavo.android.collegesports.activity.components.MainActivity;
import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.bean.CustomData;
import com.garlavo.android.collegesports.component.AudioView;
import com.garlavo.android.collegesports.player.VideoPlayerActivity;
import com.garlavo.android.collegesports.run.Host;
import com.garlavo.android.collegesports.util.SettingsUtil;
import com.garlavo.media.service.AudioService;
import com.garlavo.stubs.FeedServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.ShadowHostedActivity.class)
public class AudioTest {

    /** The live event's publishPoint in stubs/feeds/liveevents.xml. */
    private static final String STREAM = "http://127.0.0.1:18765/audio/live1.mp3";

    /**
     * Filled by the create listener that openRadioPage sets. Index 0 is the first player made in a
     * test, so awaitStopped(player, 1) refers to the second Play.
     */
    private final List<ShadowMediaPlayer> mPlayers = new ArrayList<ShadowMediaPlayer>();

    @After
    public void restore() throws Exception {
        Host.restore();
    }

    @Test
    public void listenBuffersPlaysSetsVolumeStopsAndVideoStopsIt() throws Exception {
        addLiveStream(STREAM, 0);
        Activity radio = openRadioPage(true, true);

        tapListen(radio);
        AudioView player = player(radio);
        assertNotNull("player in the event's row", player);
        // Play shows the loading bar at once, before the player reports that it is playing.
        player.findViewById(R.id.PlayBtn).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.LoadingBar).getVisibility());
        awaitPlaying(player);
        assertTrue(AudioService.isPlaying(STREAM));

        // A redraw of the list while it plays gives the row the player back, still playing.
        FeedServer feeds = Host.feeds();
        // Requests are counted before the pull, so the wait below sees a new request rather than
        // the first load.
        int sent = feeds.requests().size();
        pullToRefresh(radio);
        Host.await("the list reloaded", 10000, () -> feeds.requests().size() > sent);
        Host.settle(500);
        // The same AudioView instance, not a new one, is back in the row after the list redraws.
        assertEquals(player, player(radio));
        assertTrue(player.findViewById(R.id.StopBtn).isEnabled());

        SeekBar volume = (SeekBar) player.findViewById(R.id.VolumeSlider);
        AudioManager audio = (AudioManager) radio.getSystemService(Context.AUDIO_SERVICE);
        int before = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Ten right-arrow key presses raise the slider's progress, as a D-pad user would.
        for (int i = 0; i < 10; i++) {
            volume.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The stream volume follows the slider with integer division: with a max of 15 and
        // progress 40, 15 * 40 / 100 = 6.
        assertEquals(max * volume.getProgress() / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > before);

        player.findViewById(R.id.StopBtn).performClick();
        awaitStopped(player, 0);
        // Stopped while it buffers, before it is heard playing: nothing goes on polling it.
        player.findViewById(R.id.PlayBtn).performClick();
        Host.advance(400);
        player.findViewById(R.id.StopBtn).performClick();
        awaitStopped(player, 1);
        Host.advance(1000);
        // The main looper must report a next scheduled task time of zero, which is what it gives
        // when nothing is queued.
        assertEquals(Duration.ZERO, ShadowLooper.shadowMainLooper().getNextScheduledTaskTime());

        player.findViewById(R.id.PlayBtn).performClick();
        awaitPlaying(player);
        // The radio activity is hosted in MainActivity, its parent, which owns the tabs.
        MainActivity main = (MainActivity) radio.getParent();
        Activity videos = Host.tab(main, "Video");
        // Tapping a video in the Video tab must start VideoPlayerActivity and also stop the audio.
        click(videos.getWindow().getDecorView(), "Highlights vs Montana");
        Intent video = Host.nextStarted(videos);
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        Host.await("audio stopped by the video", 10000, () -> !AudioService.isPlaying());
        // The third player, created by the third Play tap, ends in the END state, the state a
        // released MediaPlayer is in.
        assertEquals(ShadowMediaPlayer.State.END, mPlayers.get(2).getState());
    }

    @Test
    public void gateRefusesWithoutFreeOnlyTokenOrRadioPermissionAndPlaysNothing() throws Exception {
        addLiveStream(STREAM, 0);
        // Not free-only but signed in: the gate asks for an upgrade instead of playing.
        Activity radio = openRadioPage(false, true);
        tapListen(radio);
        assertEquals(radio.getString(R.string.UPGRADE_TITLE),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(player(radio));

        // Free-only but signed out: the listen tap starts LoginActivity.
        radio = openRadioPage(true, false);
        tapListen(radio);
        Intent login = Host.nextStarted(radio);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // A token alone, without radio permission, gets a dialog whose message holds LOGIN_TEXT_1.
        SettingsUtil.setToken(radio, "token");
        tapListen(radio);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        TextView message = (TextView) alert.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains(radio.getString(R.string.LOGIN_TEXT_1)));

        Host.settle(500);
        assertNull(player(radio));
        assertFalse(AudioService.isPlaying());
        // No MediaPlayer was created across all three refusals.
        assertTrue(mPlayers.isEmpty());
    }

    @Test
    public void failingStreamShowsTheErrorState() throws Exception {
        // The stream reports an error 200 ms into playback.
        addLiveStream(STREAM, 200);
        Activity radio = openRadioPage(true, true);
        tapListen(radio);
        AudioView player = player(radio);

        // The player reports an error while it buffers.
        player.findViewById(R.id.PlayBtn).performClick();
        // A second of clock time lets the player reach the error position.
        Host.advance(1000);
        awaitStopped(player, 0);

        // The player cannot even take the stream.
        ShadowMediaPlayer.addException(DataSource.toDataSource(STREAM), new IOException("unreachable"));
        player.findViewById(R.id.PlayBtn).performClick();
        // Another request for the same stream comes before the first is handled.
        AudioService.play(radio, STREAM);
        // Right after the two requests the row still shows as loading. Once both are handled, the
        // row is back to its stopped state.
        assertEquals(View.VISIBLE, player.findViewById(R.id.LoadingBar).getVisibility());
        Host.settle(500);
        assertEquals(View.GONE, player.findViewById(R.id.LoadingBar).getVisibility());
        assertTrue(player.findViewById(R.id.PlayBtn).isEnabled());
        assertFalse(AudioService.isPlaying());
    }

    /**
     * Starts the app (free-only feeds when freeOnly), sets the sign-in token and radio permission
     * as sign-in would, and opens the live events page.
     */
    private Activity openRadioPage(boolean freeOnly, boolean signedIn) throws Exception {
        if (freeOnly) {
            // Served before startApp, so the app starts against the free-only config.
            Host.serve(freeOnlyFeeds());
        }
        // Records the shadow of every MediaPlayer created. A later call replaces this listener,
        // while mPlayers keeps what it already holds.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mPlayers.add(shadow));
        MainActivity main = Host.startApp();
        if (signedIn) {
            SettingsUtil.setToken(main, "token");
            ((CustomData) main.getCustomData()).setMediaPermission(CustomData.PERMISSION_LIVE_RADIO);
        }
        main.startActivity("RadioPage");
        // Waits up to 30 seconds until the live events activity is current and its list shows a
        // listen button.
        Host.await("the live events", 30000, () -> main.getCurrentActivity() instanceof LiveEventActivity
                && listenButton(main.getCurrentActivity()) != null);
        return main.getCurrentActivity();
    }

    /** A copy of the feeds whose server config turns free-only mode on. */
    private static File freeOnlyFeeds() throws Exception {
        File copy = Host.copyFeeds();
        Path config = new File(copy, "config.xml").toPath();
        String text = new String(Files.readAllBytes(config), UTF_8);
        // Only the exact text <freeOnly>false</freeOnly> is replaced. A config written any other
        // way is left as it was.
        Files.write(config, text.replace("<freeOnly>false</freeOnly>", "<freeOnly>true</freeOnly>").getBytes(UTF_8));
        return copy;
    }

    /**
     * The device's part: the stream plays without end within a test; with errorAt > 0 the player
     * reports an error at that position.
     */
    private static void addLiveStream(String url, int errorAt) {
        // A duration of 24 hours and a preparation delay of 300 ms, so each Play spends that long
        // preparing before it can start.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(24 * 3600 * 1000, 300);
        if (errorAt > 0) {
            info.scheduleErrorAtOffset(errorAt, 1, -1004);
        }
        // Keyed by data source, so only players given this url get this behaviour.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
    }

    private static void tapListen(Activity page) {
        listenButton(page).performClick();
        // A short settle lets the tap's dialog, started activity or player appear before the
        // caller looks.
        Host.settle(200);
    }

    private static View listenButton(Activity page) {
        List<View> found = new ArrayList<View>();
        find(page.getWindow().getDecorView(), R.id.AudioBtn, found);
        // Returns the first shown listen button in tree order, or null while none has been laid
        // out.
        return found.isEmpty() ? null : found.get(0);
    }

    private static AudioView player(Activity page) {
        List<View> found = new ArrayList<View>();
        find(page.getWindow().getDecorView(), 0, found);
        return found.isEmpty() ? null : (AudioView) found.get(0);
    }

    /** Shown views with that id, or the AudioViews when id is 0. */
    private static void find(View view, int id, List<View> found) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An id of 0 selects views by type, AudioView, instead of by id.
        if (id == 0 ? view instanceof AudioView : view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** The user drags the list down past its header and lets go. */
    private static void pullToRefresh(Activity page) {
        View list = page.findViewById(R.id.MainContent);
        long t = SystemClock.uptimeMillis();
        // Touch down at y 20, move in 20 px steps to 420, then lift after 500 ms. Event times grow
        // with y, so the drag has a speed.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 420; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 420, 0));
    }

    /** Buffering ends once the stream's position moves. */
    private void awaitPlaying(AudioView player) {
        // Each poll moves the clock 500 ms, which gives the 300 ms preparation and the first
        // position change time to happen.
        Host.await("playing", 10000, () -> {
            Host.advance(500);
            return player.findViewById(R.id.LoadingBar).getVisibility() == View.GONE;
        });
        assertFalse(player.findViewById(R.id.PlayBtn).isEnabled());
        assertTrue(player.findViewById(R.id.StopBtn).isEnabled());
        // The newest recorded player is the one this Play created, and it must be playing by the
        // shadow's own account.
        assertTrue(mPlayers.get(mPlayers.size() - 1).isReallyPlaying());
    }

    private void awaitStopped(AudioView player, int index) {
        // Waits for the player of that Play, picked by creation index, to reach END, then checks
        // that the row is back to its stopped state.
        Host.await("stopped", 10000, () -> mPlayers.get(index).getState() == ShadowMediaPlayer.State.END);
        assertEquals(View.GONE, player.findViewById(R.id.LoadingBar).getVisibility());
        assertTrue(player.findViewById(R.id.PlayBtn).isEnabled());
        assertFalse(player.findViewById(R.id.StopBtn).isEnabled());
        assertFalse(AudioService.isPlaying());
    }

    /** Taps the clickable view that holds the text. */
    private static void click(View root, String text) {
        View view = findText(root, text);
        assertNotNull(text, view);
        // Walks up from the text to the nearest ancestor that has a click listener, and taps that
        // view.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Host.settle(300);
    }

    private static View findText(View view, String text) {
        // Searches depth first, and the first TextView whose whole text matches wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
