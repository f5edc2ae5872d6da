/*
 * Detects m3u8 URLs and parses master playlists into MbrInformation. The network variant of
 * parseMbr fetches the playlist with the caller's HttpClient, adding gzip interceptors and sending
 * the map entries as headers. It writes the client's cookies back into that map and passes the
 * body to the stream variant. The stream variant pairs each #EXT-X-STREAM-INF line with the URI
 * line after it, reads BANDWIDTH with a regex and keeps streams at or above the threshold.
 */
package com.garlavo.media.core.util;

import com.garlavo.media.core.bean.m3u8.MbrInformation;
import com.garlavo.media.core.bean.m3u8.MbrStream;
import com.garlavo.media.core.exception.m3u8.ParseException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

public class M3u8Helper {
    private static final String DEFAULT_M3U8_CHARSET = "UTF-8";
    // Prefix for header tags:
    private static final String TAG_HEADER = "#EXT";
    // Header tags:
    private static final String TAG_HEADER_STREAM_INFO = "#EXT-X-STREAM-INF";
    // Attribute tags:
    private static final String TAG_ATTR_BANDWIDTH = "BANDWIDTH";
    // regex patterns:
    private static final Pattern PATTERN_ATTR_BANDWIDTH = Pattern.compile(".*[:,]\\s*" + TAG_ATTR_BANDWIDTH + "\\s*=\\s*(\\d*)\\s*,?.*");

    /**
     * Gzip is requested only when no Accept-Encoding header is set yet, so a value set by the
     * caller is kept.
     */
    private static final HttpRequestInterceptor GZIP_HTTP_REQUEST_INTERCEPTOR = new HttpRequestInterceptor() {
        public void process(
                final HttpRequest request,
                final HttpContext context) throws HttpException, IOException {
            if(!request.containsHeader("Accept-Encoding")) {
                request.addHeader("Accept-Encoding", "gzip");
            }
        }
    };
    /**
     * The entity is wrapped in a decompressing one when Content-Encoding lists gzip, so the parser
     * reads plain text. Responses with no entity or no encoding pass unchanged.
     */
    private static final HttpResponseInterceptor GZIP_HTTP_RESPONSE_INTERCEPTOR = new HttpResponseInterceptor() {
        public void process(final HttpResponse response, final HttpContext context) throws HttpException, IOException {
            final HttpEntity entity = response.getEntity();
            if(entity == null) {
                return;
            }
            final Header ceheader = entity.getContentEncoding();
            if (ceheader == null) {
                return;
            }
            final HeaderElement[] codecs = ceheader.getElements();
            if (codecs == null) {
                return;
            }
            for (int i = 0; i < codecs.length; i++) {
                if ("gzip".equalsIgnoreCase(codecs[i].getName())) {
                    // Returning after the first gzip match keeps the entity from being wrapped
                    // twice.
                    response.setEntity(new GzipDecompressingEntity(response.getEntity()));
                    return;
                }
            }
        }
    };
    public static final String HEADER_USER_AGENT = "User-Agent";
    public static final String HEADER_SET_COOKIE = "Set-Cookie";
    /**
     * Key under which the network parseMbr stores the flattened cookie string in the caller's map.
     */
    public static final String HEADER_COOKIE = "Cookie";
    public static final String HEADER_COOKIE_SEPARATOR = ";";

    private static class GzipDecompressingEntity extends HttpEntityWrapper {

        public GzipDecompressingEntity(final HttpEntity entity) {
            super(entity);
        }

        @Override
        public InputStream getContent() throws IOException, IllegalStateException {
            // Each call opens a new GZIPInputStream over the wrapped entity's content.
            return new GZIPInputStream(wrappedEntity.getContent());
        }

        @Override
        public long getContentLength() {
            // -1 marks the length as unknown, since the decompressed size differs from the
            // transferred size.
            return -1;
        }
    }

    /**
     * Any failure to build the URI, including a null or malformed string, returns false instead of
     * throwing.
     */
    public static boolean isM3u8DataSource(final String dataSource) {
        boolean isM3u8DataSource = false;

        try {
            isM3u8DataSource = isM3u8DataSource(new URI(dataSource));
        }
        catch(Exception e) {
            // donothing.
        }

        return isM3u8DataSource;
    }

    public static boolean isM3u8DataSource(final URI dataSource) {
        if(dataSource != null) {
            final String path = dataSource.getPath();
            // Opaque URIs have no path, so they return false.
            if(path != null) {
                // Case is ignored, and the path is checked too, so a URI whose query follows a
                // .m3u8 path still matches even though the full string ends with the query.
                return dataSource.toString().toLowerCase().endsWith(".m3u8") || path.toLowerCase().endsWith(".m3u8");
            }
        }

        return false;
    }

    public static MbrInformation parseMbr(final DefaultHttpClient httpClient, final URI dataSource, final Map<String, String> cookies, int bitrateThreshold) throws ParseException {
        // Both interceptors are added to the caller's client on every call. The client's
        // connection manager is shut down in the finally block whatever the outcome.
        httpClient.addRequestInterceptor(GZIP_HTTP_REQUEST_INTERCEPTOR);
        httpClient.addResponseInterceptor(GZIP_HTTP_RESPONSE_INTERCEPTOR);
        try {
            final HttpGet httpGet = new HttpGet(dataSource);
            // Each map entry is sent as a request header named by its key, so the map can carry
            // any header, not only Cookie.
            if(cookies != null) {
                for (final Map.Entry<String, String> entry : cookies.entrySet()) {
                    httpGet.setHeader(entry.getKey(), entry.getValue());
                }
            }

            final HttpResponse response = httpClient.execute(httpGet);
            // Any status other than 200 fails before the body is read.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                throw new ParseException("Unable to load m3u8 file.");
            }

            if(cookies != null) {
                // The client's whole cookie store is flattened and replaces any earlier Cookie
                // value in the map. For example, cookies a=1 and b=2 give "a=1;b=2;".
                List<Cookie> cookiesList = httpClient.getCookieStore().getCookies();
                if(cookiesList != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (final Cookie cookie : cookiesList) {
                        stringBuilder.append(cookie.getName());
                        stringBuilder.append("=");
                        stringBuilder.append(cookie.getValue());
                        stringBuilder.append(HEADER_COOKIE_SEPARATOR);
                    }
                    cookies.put(HEADER_COOKIE, stringBuilder.toString());
                }
            }

            // The playlist's own URI is the base for relative stream paths.
            return parseMbr(response.getEntity().getContent(), dataSource, bitrateThreshold);
        }
        catch(ParseException e) {
            // ParseException is rethrown unchanged, so the general catch below wraps only other
            // failures, such as I/O or client errors.
            throw e;
        }
        catch(Exception e) {
            throw new ParseException(e);
        }
        finally {
            final ClientConnectionManager clientConnectionManager = httpClient.getConnectionManager();
            if(clientConnectionManager != null) {
                clientConnectionManager.shutdown();
            }
        }
    }

    /**
     * Parses an m3u8 master playlist and collects the stream URIs whose bandwidth is at least
     * the threshold. Returns null if the playlist has no stream entries. Entries look like this:
     * 
     * <pre>
     * #EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=1974000
     * stream_1974.m3u8
     * </pre>
     */
    public static MbrInformation parseMbr(final InputStream is, final URI baseUri, int bitrateThreshold) throws ParseException {
        BufferedReader br = null;
        // Holds the latest stream-info tag until the URI line after it uses it up.
        String lastSIHeader = null;
        // The list stays null until a URI line follows a stream-info tag. That null is what makes
        // the method return null rather than throw.
        ArrayList<MbrStream> mbrStreams = null;

        try {
            br = new BufferedReader(new InputStreamReader(is, DEFAULT_M3U8_CHARSET));
            String line;
            while ((line = br.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0) {
                    continue;
                } else if (line.charAt(0) == '#') {
                    // Plain comments that do not start with #EXT are skipped and do not clear a
                    // pending stream-info tag.
                    if (!line.startsWith(TAG_HEADER)) {
                        continue;
                    }

                    if (line.startsWith(TAG_HEADER_STREAM_INFO)) {
                        lastSIHeader = line;
                        continue;
                    }

                    // Any other #EXT tag between a stream-info tag and its URI discards the
                    // pending tag.
                    lastSIHeader = null;
                } else if (lastSIHeader != null) {
                    if (mbrStreams == null) {
                        mbrStreams = new ArrayList<MbrStream>();
                    }

                    // A missing bandwidth gives -1, which passes only a threshold of -1 or lower.
                    // For example, a threshold of 500000 keeps 1974000 and drops 300000.
                    int bandwidth = parseBandwidth(lastSIHeader);
                    if(bandwidth >= bitrateThreshold) {
                        try {
                            // Relative lines resolve against the playlist URI. A malformed line is
                            // dropped silently, and the tag is still consumed.
                            final URI uri = baseUri.resolve(new URI(line));
                            mbrStreams.add(new MbrStream(uri, bandwidth));
                        }
                        catch(URISyntaxException e) {
                            // donothing.
                        }
                    }

                    lastSIHeader = null;
                }

            }

            // Null means the playlist had no stream entries at all.
            if(mbrStreams == null) {
                return null;
            }

            // Entries existed, but none passed the threshold or had a valid URI.
            if(mbrStreams.isEmpty()) {
                throw new ParseException("The m3u8 file contains no valid URI.");
            }

            return new MbrInformation(mbrStreams);
        } catch(UnsupportedEncodingException e) {
            throw new ParseException(e);
        } catch (IOException e) {
            throw new ParseException(e);
        } finally {
            if (br != null) {
                try {
                    // Closing the reader also closes the response stream it wraps.
                    br.close();
                } catch (IOException e) {
                    // donothing.
                }
            }
        }
    }

    /**
     * BANDWIDTH must follow a colon or comma, so
     * "#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=1974000" yields 1974000. An empty digit group or a
     * value beyond int range makes parseInt throw, which ends in BANDWIDTH_UNKNOWN.
     */
    private static int parseBandwidth(String headerData) {
        try {
            final Matcher matcher = PATTERN_ATTR_BANDWIDTH.matcher(headerData);
            if (matcher.matches()) {
                return Integer.parseInt(matcher.group(1));
            }
        }
        catch(Exception e) {
            // donothing.
        }

        return MbrStream.BANDWIDTH_UNKNOWN;
    }
}
