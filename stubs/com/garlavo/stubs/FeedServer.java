/*
 * Stand-in for the app's content server (config, sports, ads, news, schedules, rosters, photos,
 * venues, live events, videos, stream playlists), which can't be had here. It serves the files of
 * a folder that the run names, on 127.0.0.1 only: every feed answer comes from those files, none
 * is written in code. A GET (or POST) of /a/b.xml answers the file a/b.xml; where a URL carries an id
 * in its query, /a/b?id=5 answers the file a/b_id_5 when there is one. A missing file is a 404.
 * Answers carry the file's time as Last-Modified, and a request whose If-Modified-Since is not
 * older gets a 304.
 * Every request is recorded, with its body, so that a run can read what the app sent.
 * It also stands in for the sign-in service (config.xml's loginUrl, /login.xml), which is not
 * rebuilt: that URL always answers a failed login, written here, whatever the folder holds.
 * It also stands in for bit.ly's shorten call (http://api.bit.ly/v3/shorten, format=xml), which
 * reaches it as a proxy request when a run sets http.proxyHost/http.proxyPort to it: the short
 * link is derived from the long one (a CRC32 of it in base 36), never looked up.
 */
package com.garlavo.stubs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class FeedServer {

    /** One request the server received. */
    public static class Request {
        public final String method;
        public final String uri;
        public final String body;

        Request(String method, String uri, String body) {
            this.method = method;
            this.uri = uri;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + uri + (body.isEmpty() ? "" : " " + body);
        }
    }

    private final File root;
    private final HttpServer server;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    /** Serves root on 127.0.0.1:port (0 picks a free port). */
    public FeedServer(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT, the value of the app's "server" setting. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<Request>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
        requests.add(new Request(exchange.getRequestMethod(), exchange.getRequestURI().toString(), body));
        if ("api.bit.ly".equals(exchange.getRequestURI().getHost())
                && "/v3/shorten".equals(exchange.getRequestURI().getPath())) {
            shorten(exchange);
            return;
        }
        if ("/login.xml".equals(exchange.getRequestURI().getPath())) {
            send(exchange, "<response><code>loginfailed</code></response>");
            return;
        }
        File file = find(exchange.getRequestURI().getRawPath(), exchange.getRequestURI().getRawQuery());
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String lastModified = DateTimeFormatter.RFC_1123_DATE_TIME.format(
                Instant.ofEpochMilli(file.lastModified() / 1000 * 1000).atZone(ZoneOffset.UTC));
        exchange.getResponseHeaders().set("Last-Modified", lastModified);
        String since = exchange.getRequestHeaders().getFirst("If-Modified-Since");
        if (since != null && !ZonedDateTime.parse(since, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant()
                .isBefore(Instant.ofEpochMilli(file.lastModified() / 1000 * 1000))) {
            exchange.sendResponseHeaders(304, -1);
            exchange.close();
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
        exchange.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    /** Answers bit.ly's v3 shorten call in its XML form, with a link derived from longUrl. */
    private static void shorten(HttpExchange exchange) throws IOException {
        String longUrl = null;
        // Only longUrl is read from the query. login, apiKey and format are never checked, and XML
        // always comes back, unlike bit.ly, which answers an error status_code when the login or
        // key is missing or invalid, and whose answer follows format.
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            if (pair.startsWith("longUrl=")) {
                longUrl = URLDecoder.decode(pair.substring(8), "UTF-8");
            }
        }
        CRC32 crc = new CRC32();
        crc.update(longUrl.getBytes("UTF-8"));
        String hash = Long.toString(crc.getValue(), 36);
        // status_code is always 200 and new_hash always 0 here, whereas bit.ly sets new_hash to 1
        // the first time a long URL is shortened.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response><status_code>200</status_code>"
                + "<status_txt>OK</status_txt><data><url>http://bit.ly/" + hash + "</url><hash>" + hash
                + "</hash><global_hash>" + hash + "</global_hash><long_url>" + longUrl.replace("&", "&amp;")
                + "</long_url><new_hash>0</new_hash></data></response>";
        send(exchange, xml);
    }

    private static void send(HttpExchange exchange, String xml) throws IOException {
        byte[] data = xml.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private File find(String path, String query) throws IOException {
        if (path == null || path.contains("..")) {
            return null;
        }
        if (query != null) {
            File byQuery = new File(root, path + "_" + query.replaceAll("[^A-Za-z0-9.]", "_"));
            if (byQuery.isFile()) {
                return byQuery;
            }
        }
        File file = new File(root, path);
        return file.isFile() ? file : null;
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".jpg")) {
            return "image/jpeg";
        }
        if (name.endsWith(".html")) {
            return "text/html; charset=UTF-8";
        }
        if (name.endsWith(".m3u8")) {
            return "application/vnd.apple.mpegurl";
        }
        return "text/xml; charset=UTF-8";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
