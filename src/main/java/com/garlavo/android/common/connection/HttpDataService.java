/*
 * Downloads text from a URL by GET or POST and keeps a copy keyed by Last-Modified in a database
 * cache, so unchanged pages come back from the cache. getRemoteData first splits an optional
 * bracketed charset off the URL with extractCharset and looks up the cached date and body. It then
 * builds an HttpClient that asks for gzip and, through a response interceptor, wraps gzip bodies
 * in GzipDecompressingEntity. It sends If-Modified-Since when a date is cached, maps 304, 404 and
 * other codes from 300 up to a result or an exception, decodes the body, strips a leading byte
 * order mark and stores the text when the URL may be cached. The connection manager is shut down
 * before each normal return and before each exception the method raises itself.
 */
package com.garlavo.android.common.connection;

import com.garlavo.android.CONSTANT;
import com.garlavo.android.common.database.DBUtil;
import com.garlavo.android.common.database.HttpDataCache;
import com.garlavo.android.common.exception.ConnectionException;
import com.garlavo.android.common.exception.NotFoundException;
import com.garlavo.android.common.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpDataService {

    /**
     * Tag for the debug messages logged when a gzip body is found and when its compressed length
     * is read.
     */
    private final static String LOG_TAG = "HttpUtil";
    /**
     * Header names set on each outgoing GET and POST request.
     */
    public final static String USER_AGENT = "User-Agent";
    public final static String IF_MODIFIED_SINCE = "If-Modified-Since";
    
    /**
     * Socket timeout in milliseconds
     */
    public static final int SOCKET_TIMEOUT = 60 * 1000;
    /**
     * Timeout for establishing the connection, in milliseconds: 60 * 1000 is 60,000 ms, one
     * minute, the same as the socket read timeout.
     */
    public static final int CONNECTION_TIMEOUT = 60 * 1000;
    /**
     * Browser-style value sent in the User-Agent header of each GET and POST request.
     */
    public static final String ANDROID_USER_AGENT =
            "Mozilla/5.0 (Linux; U; Android 1.0; en-us; generic) AppleWebKit/525.10+ "
            + "(KHTML, like Gecko) Version/3.0.4 Mobile Safari/523.12.2";
    /**
     * Passing null params makes the two-argument overload send a GET instead of a POST.
     */
    public static String getRemoteData(String originalUrl) throws ConnectionException, NotFoundException {
        
        return getRemoteData(originalUrl, null);
    }
    
    private static String getUrl(String url, List<NameValuePair> params, boolean post) {

        StringBuffer stringBuffer = new StringBuffer(64);
        stringBuffer.append(post ? "[POST] " : "[GET] ");
        stringBuffer.append(url);
        
        // handle parameters
        if (params != null) {
            boolean firstParam = !url.contains("?");
            for (NameValuePair pair : params) {
                if (pair != null) {
                    if (firstParam) {
                        stringBuffer.append('?');
                        firstParam = false;
                    } else {
                        stringBuffer.append('&');
                    }
                    stringBuffer.append(pair.getName());
                    stringBuffer.append('=');
                    stringBuffer.append(pair.getValue());
                }
            }
        }
        
        return stringBuffer.toString();
    }
    
    /**
     * Returns the decoded body text, or the cached content on HTTP 304. A null params list selects
     * GET; any non-null list, even an empty one, selects POST with a form body. A bracketed
     * charset prefix on the URL is removed before the request and used to decode the body.
     */
    public static String getRemoteData(String originalUrl, List<NameValuePair> params) 
        throws ConnectionException, NotFoundException {
        
        // extract charset
        String[] urlAndCharset = extractCharset(originalUrl);
        // url
        String url = urlAndCharset[0];
        // charset
        final String defaultCharset = urlAndCharset[1];
        
        Log.url(url);

        // try get data from cache.
        String lastModified = null;
        String content = null;
        // The cache comes from a static field; when it is null, no If-Modified-Since header is
        // sent, a 304 would return null, and nothing is stored.
        final HttpDataCache httpDataCache = DBUtil.httpDataCache;

        if (httpDataCache != null) {
            HttpDataCache.HttpData httpData = httpDataCache.getHttpData(url);
            // The stored date and body are looked up by the URL with its charset prefix already
            // removed, the same key used when storing below.
            lastModified = httpData.getLastModified();
            content = httpData.getContent();
        }
        
        // Create httpclient
        final HttpParams httpParams = new BasicHttpParams();
        // Both timeouts go into the params that this client shares with the https replacement
        // client built below.
        HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
        httpClient.addRequestInterceptor(new HttpRequestInterceptor() {
            public void process(
                    final HttpRequest request, 
                    final HttpContext httpcontext) 
            throws HttpException, IOException {

                // Gzip is requested only when no Accept-Encoding header is present, so a value set
                // elsewhere is kept.
                if (!request.containsHeader("Accept-Encoding")) {
                    request.addHeader("Accept-Encoding", "gzip");
                }
            }
        });
        httpClient.addResponseInterceptor(new HttpResponseInterceptor() {
            public void process(
                    final HttpResponse response, 
                    final HttpContext context) 
            throws HttpException, IOException {
                
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    Header ceheader = entity.getContentEncoding();
                    if (ceheader != null) {
                        HeaderElement[] codecs = ceheader.getElements();
                        if (codecs != null) {
                            for (int i = 0; i < codecs.length; i++) {
                                // The header may list several codings; the entity is wrapped once,
                                // at the first element named gzip in any letter case, and the
                                // return prevents a second wrap.
                                if (codecs[i].getName().equalsIgnoreCase("gzip")) {
                                    Log.d(LOG_TAG, "find gzip data.");
                                    response.setEntity(new GzipDecompressingEntity(response.getEntity()));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        });
        
        // support https
        if (url.startsWith("https://")) {
            // Browser-compatible hostname checking is set on the https socket factory and is also
            // installed as the process-wide default for HttpsURLConnection, which lasts beyond
            // this call.
            HostnameVerifier hostnameVerifier = org.apache.http.conn.ssl.SSLSocketFactory.
                                                BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
            
            SchemeRegistry registry = new SchemeRegistry();
            SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
            socketFactory.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
            // Only the https scheme on port 443 is registered, and the single-connection manager
            // built from this registry serves the new client.
            registry.register(new Scheme("https", socketFactory, 443));
            SingleClientConnManager mgr = new SingleClientConnManager(httpClient.getParams(), 
                                                        registry);
            httpClient = new DefaultHttpClient(mgr, httpClient.getParams());
            
            // Set verifier     
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier); 
        }
        
        // Prepare a request object
        HttpResponse response = null;
        try {
            if (params == null) {
                final HttpGet httpget = new HttpGet(url);
                httpget.setHeader(USER_AGENT, ANDROID_USER_AGENT);
                
                // use last modified data.
                if (lastModified != null) {
                    // Sending the cached date lets the server answer 304 instead of sending the
                    // body again.
                    httpget.setHeader(IF_MODIFIED_SINCE, lastModified);
                }
                response = httpClient.execute(httpget);
                Log.url(url, params, false);
            } else {
                final HttpPost httpPost = new HttpPost(url);
                    httpPost.setHeader(USER_AGENT, ANDROID_USER_AGENT);
                    
                    // use last modified data.
                    if (lastModified != null) {
                        httpPost.setHeader(IF_MODIFIED_SINCE, lastModified);
                    }
                    
                    // Each pair becomes one name=value field of a URL-encoded form body.
                    httpPost.setEntity(new UrlEncodedFormEntity(params));
                    response = httpClient.execute(httpPost);
                Log.url(url, params, true);
            }
        } catch (IOException ioex) {
            // The connection manager is shut down before the I/O failure is wrapped, so no
            // connection stays open after the throw.
            httpClient.getConnectionManager().shutdown();
            throw new ConnectionException(ioex);
        }
        
        // Verify response code
        final StatusLine httpStatusLine = response.getStatusLine();
        // With no status line, every check below is skipped and the body is read as if the request
        // succeeded.
        if (httpStatusLine != null) {
            int httpStatusCode = httpStatusLine.getStatusCode();
            // Order matters: 404 gives NotFoundException and 304 returns the cached content before
            // the general rule, so any other code from 300 up, such as 500, gives
            // ConnectionException, and codes below 300 fall through.
            if (httpStatusCode == HttpStatus.SC_NOT_FOUND) {
                httpClient.getConnectionManager().shutdown();
                throw new NotFoundException("HTTP 404: " + url);
            }
            if (httpStatusCode == HttpStatus.SC_NOT_MODIFIED) {
                httpClient.getConnectionManager().shutdown();
                // This is the body read from the cache for this URL, or null when no cache was
                // available.
                return content;
            }
            if (httpStatusCode >= 300) {
                httpClient.getConnectionManager().shutdown();
                throw new ConnectionException("HTTP Error: " + httpStatusCode);
            }
        }
        
        // try get Last-Modified
        String lastModifiedString = null;
        // When the header repeats, the last value is kept; without it, the body is not cached
        // below.
        Header lastModifiedHeader = response.getLastHeader("Last-Modified");
        if (lastModifiedHeader != null) {
            lastModifiedString = lastModifiedHeader.getValue();
        }
        
        // Get the data in the entity
        String data = "";
        try {
            final HttpEntity entity = response.getEntity();
            
            // Without an entity, data keeps its initial empty string, which is returned like any
            // other body.
            if (entity != null) {
                String contentEncoding = null;
                // The gzip wrapper passes getContentEncoding through to the wrapped entity, so a
                // body decompressed by the interceptor still reports gzip here and takes the
                // Content-Type charset branch.
                Header contentEncodingHeader = entity.getContentEncoding();
                if (contentEncodingHeader != null) {
                    contentEncoding = contentEncodingHeader.getValue();                    
                }
                // With no Content-Encoding, or one other than gzip, the URL charset is used. For
                // gzip, the charset from Content-Type is preferred, and the URL charset is the
                // fallback when none is given.
                if (contentEncoding == null) {
                    // EntityUtils.toString reads the whole stream, decompressing through the
                    // wrapper when one is present, and decodes it with the given charset.
                    data = EntityUtils.toString(entity, defaultCharset); 
                } else if (contentEncoding.equalsIgnoreCase("gzip")) {
                    final String contentCharSet = EntityUtils.getContentCharSet(entity);
                    if (contentCharSet == null) {
                        data = EntityUtils.toString(entity, defaultCharset);
                    } else {
                        data = EntityUtils.toString(entity, contentCharSet);
                    }
                } else {
                    data = EntityUtils.toString(entity, defaultCharset);
                }               
            }
            
        } catch (ParseException e) {
            httpClient.getConnectionManager().shutdown();
            throw new ConnectionException(e);
        } catch (IOException e) {
            httpClient.getConnectionManager().shutdown();
            throw new ConnectionException(e);
        }
        
        // fix BOM problem
        if (data != null && hasBOM(data)) {
            // A body decoded one byte per char keeps the mark as three chars and loses all three;
            // a body decoded as UTF-8 starts with the single char U+FEFF and loses one, so U+FEFF
            // followed by "abc" becomes "abc".
            data = data.substring(3);
        } else if (data != null && data.startsWith("\uFEFF")) {
            data = data.substring(1);
        }
        
        // cache it.
        if (httpDataCache != null) {
            // Caching starts off and is switched on only by the selected policy.
            boolean cacheEnable = false;
            // cache policy: 0 = black list, 1 = white list
            switch (0) {
                // The switch always selects 0, so this blacklist branch runs: a URL is cached
                // unless it contains any listed fragment as a substring.
                case 0:
                    cacheEnable = true;
                    for (String ele : CONSTANT.CACHE.BLACK_LIST) {
                        if (url.contains(ele)) {
                            cacheEnable = false;
                            break;
                        }
                    }
                    break;
                case 1:
                    for (String ele : CONSTANT.CACHE.WHITE_LIST) {
                        if (url.contains(ele)) {
                            cacheEnable = true;
                            break;
                        }
                    }
                    break;
                default:
                    break;
            }
            
            if (cacheEnable) {
                // Entries are stored only with a Last-Modified value, since that date is what the
                // next request sends as If-Modified-Since.
                if (lastModifiedString != null) {
                    httpDataCache.insertHttpData(url, lastModifiedString, data);
                }
            }
        }

        // Close the connection.
        httpClient.getConnectionManager().shutdown();
        
        Log.url(data);
        
        return data;
    }
    
    /**
     * Returns true only for a non-null string whose first three chars have the values 0xEF, 0xBB
     * and 0xBF, the UTF-8 byte order mark with each byte read as its own char.
     */
    public static boolean hasBOM(String data) {
        boolean result = false;
        if (data != null && data.startsWith(Character.toString((char) 0xef) 
                + Character.toString((char) 0xbb) + Character.toString((char) 0xbf))) {
            result = true;
        }
        return result;
    }
    
    /**
     * Wraps a gzip-compressed entity so that reading its content yields decompressed bytes; other
     * entity data, including Content-Encoding, comes from the wrapped entity.
     */
    public static class GzipDecompressingEntity extends HttpEntityWrapper {

        public GzipDecompressingEntity(final HttpEntity entity) {
            super(entity);
        }

        @Override
        public InputStream getContent()
            throws IOException, IllegalStateException {
            // Each call opens the wrapped stream in a new GZIPInputStream, which reads the gzip
            // header as it is created, so a body that is not gzip fails here with an IOException.
            final InputStream wrappedin = wrappedEntity.getContent();
            Log.d(LOG_TAG, "gzip length: " + wrappedEntity.getContentLength());
            return new GZIPInputStream(wrappedin);
        }

        @Override
        public long getContentLength() {
            // The decompressed size is not known before reading, so -1, the HttpEntity value for
            // an unknown length, is reported.
            return -1;
        }

    }
    
    /**
     * Splits an optional leading charset in brackets from the URL and returns {url, charset}. For
     * "[GBK]abc" the loop collects "GBK", stops at ']' and gives {"abc", "GBK"}. Without a leading
     * '[', without a closing ']', or with a null URL, the input comes back unchanged with "UTF-8".
     */
    public static String[] extractCharset(String url) {

        int len = url != null ? url.length() : 0;

        if ((len >= 2) && (url.charAt(0) == '[')) {
            StringBuffer stringBuffer = new StringBuffer(15);

            for (int i = 1; i < len; i++) {
                char currChar = url.charAt(i);

                if (currChar == ']') {
                    return new String[] { url.substring(i + 1), stringBuffer.toString() };
                }

                stringBuffer.append(currChar);
            }
        }

        return new String[] { url, "UTF-8" };
    }

}
