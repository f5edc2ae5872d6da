/*
 * Runs the app's feed fetching and parsing against files served over HTTP by FeedServer from a
 * fresh temporary folder. Each test writes feed text through feed(), which returns the URL that
 * serves it, and then fetches it through CommonParser, SportsParser or HttpDataService. serve()
 * and stop() bracket every test. stop() also clears the static DBUtil.httpDataCache that the
 * caching test sets, so no cached answer outlives its test. Failures are checked only by the type
 * of exception each fetch throws.
 */
package com.garlavo.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Application;

import com.garlavo.android.collegesports.bean.Sport;
import com.garlavo.android.collegesports.bean.gameday.GameDay;
import com.garlavo.android.collegesports.parser.SportsParser;
import com.garlavo.android.common.connection.HttpDataService;
import com.garlavo.android.common.database.DBUtil;
import com.garlavo.android.common.database.HttpDataCache;
import com.garlavo.android.common.exception.ConnectionException;
import com.garlavo.android.common.exception.NotFoundException;
import com.garlavo.android.common.exception.ParserException;
import com.garlavo.android.common.parser.AttributesParser;
import com.garlavo.android.common.parser.CommonParser;
import com.garlavo.stubs.FeedServer;
import com.sun.net.httpserver.HttpServer;

/** Feeds fetched by HttpDataService from a server become beans; each failure has its exception. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedParsingTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FeedServer server;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port; url() then reports the one chosen.
        server = new FeedServer(folder.getRoot(), 0);
    }

    @After
    public void stop() {
        server.stop();
        // The cache is a static field, so without this reset a later test would run against
        // entries left by cachedFeedIsRevalidatedAndReplayedOn304.
        DBUtil.httpDataCache = null;
    }

    /**
     * Writing the same name twice overwrites the file, which the caching test uses to change a
     * feed under a fixed URL.
     */
    private String feed(String name, String text) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return server.url() + "/" + name;
    }

    @Test
    public void xmlAutoFillFillsArraysBelowTheirPath() throws Exception {
        // Two schedule_score items under schedules become two array entries in document order, and
        // the single event under live fills getLive()[0].
        String url = feed("gameday.xml", "<gameday><schedules>"
                + "<schedule_score game_schedule_id=\"1\"><opponent_name>Rivals</opponent_name></schedule_score>"
                + "<schedule_score game_schedule_id=\"2\"><opponent_name>Others</opponent_name></schedule_score>"
                + "</schedules><live><event><live_event_id>9</live_event_id></event></live></gameday>");
        GameDay day = CommonParser.parse(url, new GameDay());
        assertEquals(2, day.getSchedules().length);
        assertEquals("1", day.getSchedules()[0].getGame_schedule_id());
        assertEquals("Others", day.getSchedules()[1].getOpponent_name());
        assertEquals("9", day.getLive()[0].getLive_event_id());
    }

    @Test
    public void domAutoFillFillsEachItemOfTheDirectChild() throws Exception {
        // The three sport items carry their id as a child element, as an attribute and in
        // snake-case, so each form of filling is checked once.
        String url = feed("sports.xml", "<feed><sports>"
                + "<sport><sportId>1</sportId><name>Football</name></sport>"
                + "<sport sportId=\"2\"><name>Baseball</name></sport>"
                + "<sport><sport_id>3</sport_id><name><b>Golf</b></name><tiny-abbr>GO</tiny-abbr></sport></sports></feed>");
        ArrayList<Sport> sports = SportsParser.parse(url);
        assertEquals(3, sports.size());
        assertEquals("Football", sports.get(0).getName());
        assertEquals("2", sports.get(1).getSportId());
        // snake-case and hyphenated names fill the camel-case fields; a child holding markup is skipped
        assertEquals("3", sports.get(2).getSportId());
        assertEquals("GO", sports.get(2).getTinyAbbr());
        // A feed without a sports element yields null, not an empty list.
        assertNull(SportsParser.parse(feed("nosports.xml", "<feed><teams/></feed>")));
    }

    @Test
    public void attributesKeepTheWholeQuotedValueWithItsEscapes() {
        // The input is b="say \"hi\" now"; the outer quotes are dropped, but the backslashes
        // inside are kept as they stand.
        assertEquals("say \\\"hi\\\" now", new AttributesParser(";", "=").parse("a=1; b=\"say \\\"hi\\\" now\"").get("b"));
    }

    @Test
    public void eachFailureHasItsException() throws Exception {
        try {
            // Text of only two spaces counts as no data and gives NotFoundException, not a parse
            // error.
            CommonParser.parse(feed("empty.xml", "  "), new GameDay());
            fail();
        }
        catch (NotFoundException expected) {
        }
        try {
            // No missing.xml exists in the folder, so FeedServer answers 404, which surfaces as
            // NotFoundException.
            HttpDataService.getRemoteData(server.url() + "/missing.xml");
            fail();
        }
        catch (NotFoundException expected) {
        }
        try {
            // The schedules element is never closed, so the XML is malformed.
            CommonParser.parse(feed("bad.xml", "<gameday><schedules></gameday>"), new GameDay());
            fail();
        }
        catch (ParserException expected) {
        }
        // a body that is not the gzip its header names fails as a read, not as empty text
        HttpServer gzip = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gzip.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            // A length of 0 makes HttpServer send the body chunked, with no fixed length.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("<news>plain</news>".getBytes("UTF-8"));
            exchange.close();
        });
        gzip.start();
        try {
            HttpDataService.getRemoteData("http://127.0.0.1:" + gzip.getAddress().getPort() + "/news.xml");
            fail();
        }
        catch (ConnectionException expected) {
        }
        gzip.stop(0);
        // The URL is taken while the server still runs; once it is stopped nothing listens on that
        // port, so the fetch cannot connect.
        String url = server.url() + "/gone.xml";
        server.stop();
        try {
            HttpDataService.getRemoteData(url);
            fail();
        }
        catch (ConnectionException expected) {
        }
    }

    @Test
    public void cachedFeedIsRevalidatedAndReplayedOn304() throws Exception {
        // A real cache is installed only for this test; stop() sets it back to null.
        DBUtil.httpDataCache = new HttpDataCache(RuntimeEnvironment.getApplication());
        String url = feed("news.xml", "<news>first</news>");
        File file = new File(folder.getRoot(), "news.xml");
        // The first write's time is kept so that the rewrite below can be given the same time.
        long time = file.lastModified();
        assertEquals("<news>first</news>", HttpDataService.getRemoteData(url));
        // new text under the same time: the server answers 304, and the cached text is what comes back
        feed("news.xml", "<news>second</news>");
        // Rewriting the file moves its modification time, so it is set back here to the time the
        // first answer carried as Last-Modified.
        file.setLastModified(time);
        assertEquals("<news>first</news>", HttpDataService.getRemoteData(url));
        // a newer file is fetched again
        file.setLastModified(time + 5000);
        assertEquals("<news>second</news>", HttpDataService.getRemoteData(url));
    }
}
