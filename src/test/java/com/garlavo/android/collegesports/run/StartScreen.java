/*
 * Runs the app's launch path once as a JUnit test and reports the result outside the test tooling.
 * Host.startApp produces MainActivity; the test lists the hosted page's class and the visible
 * texts of the whole window, then draws the laid-out decor view into a bitmap and saves it as a
 * PNG. main runs the class through JUnitCore and turns the outcome into the process exit code.
 */
package com.garlavo.android.collegesports.run;

import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.garlavo.android.collegesports.activity.components.MainActivity;

/**
 * The start command: the app starts as its manifest launches it, against the feed server, until
 * MainActivity shows its first page; then it prints what the screen shows and writes a PNG of it.
 * Run with `mvn -q test-compile exec:java` (see README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.ShadowHostedActivity.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartScreen.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit status 0 only when the test passed, 1 otherwise, after each failure's stack trace
        // is printed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        MainActivity main = Host.startApp();
        assertNotNull(main.getCurrentActivity());
        View screen = main.getWindow().getDecorView();
        System.out.println("== " + main.getCurrentActivity().getClass().getSimpleName());
        for (String text : Host.texts(screen)) {
            System.out.println(text);
        }
        // The path is relative to the working directory, and mkdirs creates target when it is
        // absent.
        File png = new File("target/start.png");
        png.getParentFile().mkdirs();
        // Native graphics mode makes draw produce real pixels. The bitmap takes the decor's
        // laid-out size, and createBitmap rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to " + png.getPath());
    }
}
