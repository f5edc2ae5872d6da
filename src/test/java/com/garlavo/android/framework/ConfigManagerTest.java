/*
 * Loads ConfigManager from the test application's assets before each test, then checks how
 * getValue expands ${name} references and which parameter source wins when a name is set in more
 * than one place.
 */
package com.garlavo.android.framework;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Application;

import com.garlavo.android.framework.config.ConfigManager;

/** The app's config.xml and config_special.xml as ConfigManager reads them from assets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigManagerTest {

    private ConfigManager cm;

    @Before
    public void load() {
        cm = new ConfigManager();
        cm.initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void expandsReferencesRecursivelyAndUnknownOnesToNothing() {
        assertEquals("http://127.0.0.1:18765/config.xml", cm.getValue("configFeedUrl"));
        // articleDetailFeedUrl only resolves fully once articleId is put; the expected URL shows
        // that the server prefix is expanded inside it as well.
        cm.putParam("articleId", "42");
        assertEquals("http://127.0.0.1:18765/article/42.xml", cm.getValue("articleDetailFeedUrl"));
        cm.putParam("broken", "a/${none}/b");
        // ${none} names nothing, so it expands to the empty string, leaving the two slashes side
        // by side.
        assertEquals("a//b", cm.getValue("broken"));
        // With true the raw value comes back unexpanded, so ${server} stays as written.
        assertEquals("${server}/config.xml", cm.getValue("configFeedUrl", true));
    }

    @Test
    public void callerParamsWinOverPageParamsWhichWinOverGlobals() {
        cm.putParam("level", "global");
        assertEquals("global", cm.getValue("level", "SettingsPage"));
        cm.getPageParams("SettingsPage").put("level", "page");
        assertEquals("page", cm.getValue("level", "SettingsPage"));
        // Caller params are passed as a flat name, value array and are looked up before the page's
        // map.
        assertEquals("caller", cm.getValue("level", "SettingsPage", new String[] { "level", "caller" }));
        // With no page named, the page map is not consulted, so the global value is seen again.
        assertEquals("global", cm.getValue("level"));
    }
}
