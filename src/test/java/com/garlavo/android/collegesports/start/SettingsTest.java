/*
 * Checks the Settings page and the upgrade and login gates on videos. Each test starts the app
 * through Host and navigates as a user would: More to Settings, or the Video tab to a clip. It
 * then reads saved preferences, view colours and texts, shown dialogs, recorded intent starts and
 * the feed server's request log. The login tests first serve an edited copy of stubs/feeds with
 * freeOnly switched on, and keep its folder in sServed so a test can change further files while it
 * is served. restore() in @After rebinds stubs/feeds.
 */
package com.garlavo.android.collegesports.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garlavo.android.collegesports.activity.components.LoginActivity;
import com.garlavo.android.collegesports.activity.components.MainActivity;
import com.garlavo.android.collegesports.activity.components.SettingsActivity;
import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.run.Host;
import com.garlavo.android.collegesports.util.SettingsUtil;

/** The Settings page, dark mode, and the upgrade and login gates on a video. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.ShadowHostedActivity.class)
public class SettingsTest {

    /**
     * The preferences file the app writes its settings to, read back to check the saved dark-mode
     * value.
     */
    private static final String PREFERENCES = "Global_SharePreference_File";

    /**
     * The id ShadowPhone reports; the Settings page must show it unchanged.
     */
    private static final String DEVICE_ID = "990000862471854";

    /** Each test is a new process: the app's preference and dark-mode caches start empty. */
    @After
    public void restore() throws Exception {
        Host.restore();
    }

    @Test
    public void darkModeIsSavedAndRepaintsRowsAndContainer() throws Exception {
        MainActivity main = Host.startApp();
        Activity settings = settings(main);
        Button darkMode = (Button) settings.findViewById(R.id.Settings_DarkModeButton);

        chooseDarkMode(darkMode, "Enabled");
        // Enabled saves 0 under darkModeValue and Disabled saves 1. The -1 default would show that
        // nothing was written.
        assertEquals(0, main.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt("darkModeValue", -1));
        // The change must reach both the Settings row background and MainActivity's Container_Bg,
        // so the host screen is repainted too.
        assertEquals(main.getResources().getColor(R.color.darkgray), rowColor(darkMode));
        assertEquals(main.getResources().getColor(R.color.white), darkMode.getCurrentTextColor());
        assertEquals(0xFF1E1E1E, containerColor(main));

        chooseDarkMode(darkMode, "Disabled");
        assertEquals(1, main.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt("darkModeValue", -1));
        assertEquals(main.getResources().getColor(R.color.white), rowColor(darkMode));
        assertEquals(0xFFF2F2F2, containerColor(main));
    }

    @Test
    public void tosAndFaqOpenTheirLinks() throws Exception {
        Activity settings = settings(Host.startApp());
        settings.findViewById(R.id.Settings_TOSButton).performClick();
        // Each check runs right after its click and removes the recorded start, so the FAQ check
        // sees only the FAQ click's intent.
        assertView(Host.nextStarted(settings), "http://127.0.0.1:18765/tos.html");
        settings.findViewById(R.id.Settings_FAQButton).performClick();
        assertView(Host.nextStarted(settings), "http://127.0.0.1:18765/faq.html");
    }

    @Test
    public void emailOpensSendChooserWithSubject() throws Exception {
        Activity settings = settings(Host.startApp());
        settings.findViewById(R.id.Settings_EmailButton).performClick();
        Intent chooser = Host.nextStarted(settings);
        // The mail choice goes through a chooser whose EXTRA_INTENT holds the send intent carrying
        // the subject and the recipient list.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(settings.getString(R.string.EMAIL_CHOOSER_TEXT), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(settings.getString(R.string.EMAIL_SUBJECT), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(Arrays.asList("feedback@example.com"), Arrays.asList(send.getStringArrayExtra(Intent.EXTRA_EMAIL)));
    }

    /** The device's part: a phone whose id is DEVICE_ID (each context has its own TelephonyManager). */
    @Implements(TelephonyManager.class)
    public static class ShadowPhone extends ShadowTelephonyManager {
        @Implementation
        @Override
        protected String getDeviceId() {
            return DEVICE_ID;
        }
    }

    @Test
    @Config(shadows = ShadowPhone.class)
    public void deviceIdAndVersionShow() throws Exception {
        Activity settings = settings(Host.startApp());
        assertEquals(DEVICE_ID, text(settings, R.id.Settings_DeviceId));
        assertEquals("1.0", text(settings, R.id.Settings_Version));
    }

    @Test
    public void nonFreeVideoShowsUpgradeDialogWhoseButtonOpensUpgradeLink() throws Exception {
        Activity videos = Host.tab(Host.startApp(), "Video");
        // Coach interview is a clip that is not free in the served feeds, so with freeOnly off
        // tapping it shows the upgrade dialog.
        clickRow(videos, "Coach interview");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(videos.getString(R.string.UPGRADE_TITLE), shadowOf(dialog).getTitle().toString());
        assertEquals(videos.getString(R.string.UPGRADE_MESSAGE), shadowOf(dialog).getMessage().toString());
        // The settle lets the button's handler record the view intent on the Video page before it
        // is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(100);
        assertView(Host.nextStarted(videos), "http://127.0.0.1:18765/upgrade.html");
    }

    @Test
    public void freeOnlyOpensLoginPageThatRefusesEmptyFields() throws Exception {
        LoginActivity login = loginPage();
        // The first tap has both fields empty and reports the username error. The username is
        // filled before the second tap, so the password check answers next.
        login.findViewById(R.id.loginButton).performClick();
        assertEquals(login.getString(R.string.LOGIN_ERROR_USERNAME), latestMessage());
        ((TextView) login.findViewById(R.id.usernameText)).setText("fan");
        login.findViewById(R.id.loginButton).performClick();
        assertEquals(login.getString(R.string.LOGIN_ERROR_PASSWORD), latestMessage());
        // No request to login.xml shows the empty-field checks stop sign-in before any network
        // call.
        assertTrue(Host.feeds().requests().stream().noneMatch(r -> r.uri.startsWith("/login.xml")));
    }

    @Test
    public void loginAgainstStandInFailsAndStoresNoToken() throws Exception {
        LoginActivity login = loginPage();
        // a served folder whose login.xml says success changes nothing: sign-in always refuses
        Files.write(new File(sServed, "login.xml").toPath(),
                "<response><code>loginsuccess</code><data><token>t1</token></data></response>".getBytes(StandardCharsets.UTF_8));
        ((TextView) login.findViewById(R.id.usernameText)).setText("fan");
        ((TextView) login.findViewById(R.id.passwordText)).setText("secret");
        login.findViewById(R.id.loginButton).performClick();
        // latestMessage settles 100 ms per poll, so this waits for the real POST and its answer to
        // come back.
        Host.await("the login answer", 30000,
                () -> login.getString(R.string.LOGIN_FAILED_MESSAGE).equals(latestMessage()));
        assertEquals(login.getString(R.string.LOGIN_FAILED_TITLE),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The request log shows the app did post the form to the served folder before refusing.
        assertTrue(Host.feeds().requests().stream()
                .anyMatch(r -> r.method.equals("POST") && r.uri.equals("/login.xml") && r.body.equals("username=fan&password=secret")));
        // After the refusal no token is stored and the login page stays open.
        assertNull(SettingsUtil.getToken(login));
        assertTrue(!login.isFinishing());
    }

    /** Starts the app with freeOnly on, taps the level-1 clip and opens the page it starts. */
    private static LoginActivity loginPage() throws Exception {
        // The copy must be served before startApp so the splash reads freeOnly from it.
        serveFreeOnly();
        Activity videos = Host.tab(Host.startApp(), "Video");
        clickRow(videos, "Coach interview");
        // With freeOnly on, the clip tap records a LoginActivity start instead of showing the
        // upgrade dialog. Robolectric only records starts, so the page is launched here.
        Intent intent = Host.nextStarted(videos);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = Host.launch(intent);
        Host.settle(200);
        return login;
    }

    /** The folder that serveFreeOnly serves. */
    private static File sServed;

    private static void serveFreeOnly() throws Exception {
        // Each call makes a new temporary copy and points sServed at it.
        File feeds = Host.copyFeeds();
        sServed = feeds;
        File config = new File(feeds, "config.xml");
        String text = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
        Files.write(config.toPath(), text.replace("<freeOnly>false</freeOnly>", "<freeOnly>true</freeOnly>")
                .getBytes(StandardCharsets.UTF_8));
        Host.serve(feeds);
    }

    /** The Settings page, opened from the More dialog as a user does. */
    private static Activity settings(MainActivity main) {
        Activity settings = Host.more(main, "Settings");
        // Fails the test at once if More opened some other page.
        assertTrue(settings instanceof SettingsActivity);
        return settings;
    }

    private static void chooseDarkMode(Button darkMode, String choice) {
        darkMode.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(darkMode.getContext().getString(R.string.SETTINGS_TITLE_DARKMODE), shadowOf(dialog).getTitle().toString());
        // Enabled is the first item of the dialog; any other choice picks the second.
        shadowOf(dialog).clickOnItem(choice.equals("Enabled") ? 0 : 1);
        Host.settle(100);
    }

    private static int rowColor(View row) {
        // The row is the button's parent, and its background must be a plain ColorDrawable for the
        // colour to be read.
        return ((ColorDrawable) ((View) row.getParent()).getBackground()).getColor();
    }

    private static int containerColor(MainActivity main) {
        // A GradientDrawable's colour is a ColorStateList; its default colour is the fill.
        return ((GradientDrawable) main.findViewById(R.id.Container_Bg).getBackground()).getColor().getDefaultColor();
    }

    private static void assertView(Intent intent, String url) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    private static String latestMessage() {
        Host.settle(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null while no dialog has shown or the latest has no message, so await can poll
        // it without throwing.
        return dialog == null || shadowOf(dialog).getMessage() == null ? null : shadowOf(dialog).getMessage().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void clickRow(Activity page, String text) {
        // Waits for the text to appear, then climbs from that TextView to the nearest ancestor
        // with its own click listener and taps it.
        Host.await("row " + text, 30000, () -> Host.find(page.getWindow().getDecorView(), text) != null);
        View view = Host.find(page.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Host.settle(300);
    }

}
