/*
 * Drives the app under Robolectric for both the tests and the start command. One feed server per
 * JVM is held in sFeeds. It is bound lazily by feeds(), and serve can swap in an edited copy made
 * by copyFeeds until restore rebinds stubs/feeds. startApp chains steps that must come in this
 * order: reset app statics, make sure feeds answer, patch the activity thread and sandbox flags,
 * run SplashActivity until it records a MainActivity start, create the audio service, then launch
 * MainActivity and wait for its first page. The tab, more and sport helpers click a view and then
 * poll with await and settle until the hosted page changes; find and texts walk view trees depth
 * first.
 */
package com.garlavo.android.collegesports.run;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garlavo.android.collegesports.activity.components.MainActivity;
import com.garlavo.android.collegesports.activity.components.SplashActivity;
import com.garlavo.android.collegesports.basename.R;
import com.garlavo.media.service.AudioService;
import com.garlavo.stubs.FeedServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run, shared by the tests and the start command: the feed server on the
 * port that config.xml's "server" names, the patches that ActivityGroup hosting needs at SDK 35,
 * and driving the looper and background tasks until a screen shows.
 */
public final class Host {

    /** The port of config.xml's "server" setting. */
    public static final int PORT = 18765;

    /**
     * The single server for the JVM. It is null before the first feeds() call and after
     * serve(null). It is only replaced inside the synchronized feeds and serve, so two threads
     * never bind at once.
     */
    private static FeedServer sFeeds;

    private Host() {
    }

    /** The feed server on 127.0.0.1:PORT serving stubs/feeds, started once a JVM. */
    public static synchronized FeedServer feeds() throws Exception {
        // Later calls return whatever server is current, including one a test installed with
        // serve, so feeds().requests() reads the log of the folder being served now.
        if (sFeeds == null) {
            // The relative path is resolved against the working directory, so stubs/feeds is found
            // only when the JVM starts at the project root.
            sFeeds = bind(new File("stubs/feeds").getAbsoluteFile());
        }
        return sFeeds;
    }

    /** Another run on this machine may hold the port for a while: wait for it. */
    private static FeedServer bind(File root) throws Exception {
        // Each failed bind sleeps 100 ms. Tries 0 to 2999 each sleep, about 300 seconds in all,
        // and when tries reaches 3000 the last BindException is rethrown.
        for (int tries = 0;; tries++) {
            try {
                return new FeedServer(root, PORT);
            }
            catch (java.net.BindException e) {
                if (tries == 3000) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    /**
     * Serves root on PORT instead (null: nothing answers there), until restore(). A test that
     * needs other feeds copies stubs/feeds with copyFeeds(), changes the copy and serves it.
     */
    public static synchronized FeedServer serve(File root) throws Exception {
        // The old server is stopped first so its socket releases PORT; otherwise bind would find
        // the port taken by this JVM's own server and retry until it gives up.
        if (sFeeds != null) {
            sFeeds.stop();
            sFeeds = null;
        }
        // With null the slot stays empty and null is returned. A later feeds() call, and so
        // startApp, would bind stubs/feeds again, so a test that wants nothing served must avoid
        // both.
        if (root != null) {
            sFeeds = bind(root);
        }
        return sFeeds;
    }

    /** Back to stubs/feeds; for a test's @After when it served another folder. */
    public static void restore() throws Exception {
        // Runs even when nothing was swapped: it always stops the current server and binds a fresh
        // one on stubs/feeds.
        serve(new File("stubs/feeds").getAbsoluteFile());
    }

    /** A copy of stubs/feeds in a new temporary folder. */
    public static File copyFeeds() throws Exception {
        // from stays relative, and Files.walk visits each directory before its entries, so every
        // folder is created before files are copied into it. The root itself maps onto the new
        // temp folder, which createDirectories accepts as existing.
        Path from = new File("stubs/feeds").toPath();
        Path to = Files.createTempDirectory("feeds");
        try (Stream<Path> paths = Files.walk(from)) {
            // The cast turns the stream into an Iterable so the loop body may throw the checked
            // IOException from Files.copy, which a forEach lambda could not.
            for (Path p : (Iterable<Path>) paths::iterator) {
                // Each path is relativized and resolved as a string under the new folder:
                // stubs/feeds/a/b.xml lands at <temp>/a/b.xml.
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                }
                else {
                    // Files.copy without options fails on an existing target; every folder here is
                    // new, so each file is written once.
                    Files.copy(p, target);
                }
            }
        }
        return to.toFile();
    }

    /** Activity.getParent() as the platform answers it: the group that hosts the page. */
    @Implements(Activity.class)
    public static class ShadowHostedActivity extends ShadowActivity {
        /**
         * Reads Activity's private mParent from the real object. The platform fills it when a
         * group hosts the activity, so pages inside MainActivity see their host, while a top-level
         * activity gets null.
         */
        @Implementation
        protected Activity getParent() {
            try {
                Field parent = Activity.class.getDeclaredField("mParent");
                parent.setAccessible(true);
                return (Activity) parent.get(realActivity());
            }
            catch (ReflectiveOperationException e) {
                // getParent cannot declare checked exceptions, so a reflection failure surfaces as
                // an unchecked error.
                throw new IllegalStateException(e);
            }
        }

        private Activity realActivity() throws ReflectiveOperationException {
            // realActivity is ShadowActivity's private field holding the Activity this shadow
            // belongs to; reflection is the only route to it from the subclass.
            Field real = ShadowActivity.class.getDeclaredField("realActivity");
            real.setAccessible(true);
            return (Activity) real.get(this);
        }
    }

    /** Lets LocalActivityManager launch pages inside the sandbox (SDK 35). */
    public static void patchActivityGroupHosting() throws Exception {
        // The activity thread's mSystemContext is pointed at the application's base context, so
        // platform code that reaches the system context while a group launches a page gets a
        // working context.
        Application app = RuntimeEnvironment.getApplication();
        Object thread = RuntimeEnvironment.getActivityThread();
        Field systemContext = thread.getClass().getDeclaredField("mSystemContext");
        systemContext.setAccessible(true);
        systemContext.set(thread, app.getBaseContext());

        // The sdksandbox feature flags are replaced by a proxy that answers false for every
        // boolean method and null for anything else, so every flag-guarded path stays off.
        Class<?> flags = Class.forName("com.android.sdksandbox.flags.Flags");
        Class<?> featureFlags = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
        Object off = Proxy.newProxyInstance(featureFlags.getClassLoader(), new Class<?>[] { featureFlags },
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : null);
        Field field = flags.getDeclaredField("FEATURE_FLAGS");
        field.setAccessible(true);
        // FEATURE_FLAGS is static, so the target is null. The proxy stays for the rest of the JVM,
        // and a second call just installs another one.
        field.set(null, off);
    }

    /** Starts the app as its launcher does and returns MainActivity once it shows its first page. */
    public static MainActivity startApp() throws Exception {
        // newProcess must come before any activity is built so the first screen reads fresh
        // caches; feeds() makes sure a server answers before the splash requests its config.
        newProcess();
        feeds();
        patchActivityGroupHosting();
        // setup() takes the splash through create, start and resume, after which it begins loading
        // its feeds.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A one-slot array lets the lambda hand the Intent out, since lambdas capture only
        // effectively final locals.
        Intent[] next = new Intent[1];
        // Each round moves the looper clock by 100 ms so delayed posts such as the splash timer
        // fire, then checks whether the splash recorded an activity start. It gives up after 30 s
        // of real time.
        await("MainActivity", 30000, () -> {
            advance(100);
            return (next[0] = nextStarted(splash)) != null;
        });
        // The audio service is created before MainActivity is launched, from the service start the
        // splash recorded.
        startAudioService();
        MainActivity main = launch(next[0]);
        await("the first page", 30000, () -> main.getCurrentActivity() != null);
        // A further 500 ms lets the first page's loads finish before callers inspect the screen.
        settle(500);
        return main;
    }

    /** Taps the tab with that text in MainActivity's tab bar and returns the page it shows. */
    public static Activity tab(MainActivity main, String text) {
        // Every child of the tab bar is cast to TextView; RadioButton is one. The tab is matched
        // on its exact text.
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.Main_Tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            if (text.equals(((TextView) tab).getText().toString())) {
                // Captured before the click because the wait is for any different current page.
                // Tapping the tab already showing would therefore time out after 30 s.
                Activity before = main.getCurrentActivity();
                tab.performClick();
                // A short settle lets work posted by the click run before polling starts.
                settle(300);
                await("page of tab " + text, 30000, () -> main.getCurrentActivity() != before);
                settle(500);
                return main.getCurrentActivity();
            }
        }
        // The message lists the visible tab labels that were found.
        throw new AssertionError("no tab " + text + " in " + texts(tabs));
    }

    /** Picks that page in the More tab's dialog and returns it once it shows. */
    public static Activity more(MainActivity main, String name) {
        Activity before = main.getCurrentActivity();
        // find returns null when the bar has no More label, and the click then throws.
        find(main.findViewById(R.id.Main_Tabs), "More").performClick();
        // No looper runs between the click and this read, so the More click must show its dialog
        // synchronously.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = dialog.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // Items are compared with String.equals, so the adapter's items must be the page names
            // themselves.
            if (name.equals(items.getItem(i))) {
                shadowOf(dialog).clickOnItem(i);
                await(name, 30000, () -> main.getCurrentActivity() != before);
                // Pages picked under More get 1500 ms, more than the tab helpers allow, to finish
                // loading.
                settle(1500);
                return main.getCurrentActivity();
            }
        }
        throw new AssertionError("no page " + name + " under More");
    }

    /** Taps the sport with that abbreviation in the sports list; its tab group then shows. */
    public static void sport(MainActivity main, String abbr) {
        // The abbreviation label sits two levels below the row that holds the SportButton, so the
        // button is looked up from that grandparent.
        View label = find(main.findViewById(R.id.SportsList), abbr);
        Activity before = main.getCurrentActivity();
        ((View) label.getParent().getParent()).findViewById(R.id.SportButton).performClick();
        // Moving the clock 1000 ms lets the slider's delayed posts run before the page change is
        // polled.
        advance(1000);
        await("the sport's pages", 30000, () -> main.getCurrentActivity() != before);
        settle(500);
    }

    /** The first TextView below view (itself included) that shows exactly text, or null. */
    public static View find(View view, String text) {
        // Depth first with children in index order, so the earliest match in layout order wins.
        // Invisible views are searched too, unlike in texts().
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the shown TextViews below view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view ends the walk for its whole subtree, so a closed panel adds
        // nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are skipped, so unlabelled widgets do not add blank entries.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * A test runs in the JVM of the tests before it: clear the statics that a new process of the
     * app would start without (the cached preferences, the dark-mode holder, the QoS factory, the
     * ad position).
     */
    private static void newProcess() throws Exception {
        // Each entry is a class name and one static field. int fields go back to 0 and all others
        // to null. Class.forName loads and initialises a class not yet touched, so the first run
        // simply resets default values.
        String[][] statics = {
                { "com.garlavo.android.collegesports.util.GetSharePreference", "mSharedPreferences" },
                { "com.garlavo.android.collegesports.util.DarkModeUtil", "mHolder" },
                { "com.garlavo.media.qos.NLQosFactory", "sQosFactory" },
                { "com.garlavo.android.collegesports.util.AdUtil", "mCurAdPos" } };
        for (String[] s : statics) {
            Field field = Class.forName(s[0]).getDeclaredField(s[1]);
            field.setAccessible(true);
            field.set(null, field.getType() == int.class ? (Object) 0 : null);
        }
    }

    /**
     * Compared by identity with the current Application, so a second startApp in the same test
     * does not create a second service.
     */
    private static Application sAudioServiceApp;

    /** Creates the audio service the app started, as the system would; once for each app. */
    private static void startAudioService() {
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedService removes the oldest recorded service start; it is consumed whether
        // or not a service is created.
        Intent service = shadowOf(app).getNextStartedService();
        if (service != null && sAudioServiceApp != app) {
            // create() runs only onCreate; no start command is delivered to the service.
            Robolectric.buildService(AudioService.class, service).create();
            sAudioServiceApp = app;
        }
    }

    /** Runs the main looper and lets background tasks finish, for about millis of real time. */
    public static void settle(long millis) {
        // The looper is idled before and after each 20 ms sleep so work handed back by background
        // threads during the sleep runs. The loop runs at least once even for 0, and settle(100)
        // makes about five rounds.
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            }
            catch (InterruptedException e) {
                // The interrupt flag is restored and the wait stops early rather than swallowing
                // it.
                Thread.currentThread().interrupt();
                return;
            }
            ShadowLooper.idleMainLooper();
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the looper until the condition holds, or fails after timeoutMillis. */
    public static void await(String what, long timeoutMillis, BooleanSupplier condition) {
        // The condition is tested before the deadline, so it gets one last check after time runs
        // out. Each round is settle(20), giving up to about 1500 rounds for a 30000 ms timeout.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            settle(20);
        }
    }

    /** Advances the main looper's clock (delayed posts, splash time) by millis. */
    public static void advance(long millis) {
        // Moves the looper's own clock with no real waiting, so messages due within millis run at
        // once; background threads get no extra time.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** The next Activity that from started, or null. */
    public static Intent nextStarted(Activity from) {
        // Each call removes the recorded start it returns, so a second call gives the next one or
        // null.
        return shadowOf(from).getNextStartedActivity();
    }

    /** Creates, starts and resumes the Activity that intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component; its class name is loaded here. setup() then
        // runs create, start, resume and makes the window visible.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        return controller.get();
    }
}
