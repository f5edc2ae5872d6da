/*
 * Downloads a bitmap from a URL and keeps it in a process-wide map of soft references, so later
 * requests for the same URL reuse the decoded image until the garbage collector clears it.
 * getImageFromUrl checks the map first. On a miss it decodes the connection's stream through
 * FlushedInputStream, retries when decoding yields null, and stores a successful result under the
 * URL.
 */
package com.garlavo.android.framework.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import org.apache.http.HttpStatus;
import org.apache.http.client.HttpResponseException;

/**
 * Image downloader
 * 
 */
public class ImageFetch {
    static boolean isNexus = false;

    static {
        String model = Build.MODEL;
        if (model != null && model.toLowerCase().indexOf("nexus") != -1) {
            isNexus = true;
        }
    }

    /**
     * Keyed by the exact URL string. An entry whose referent was cleared stays in the map and is
     * treated as a miss.
     */
    static HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

    public static class FlushedInputStream extends FilterInputStream {
        public FlushedInputStream(InputStream inputStream) {
            super(inputStream);
        }

        @Override
        public long skip(long n) throws IOException {
            long totalBytesSkipped = 0L;
            while (totalBytesSkipped < n) {
                long bytesSkipped = in.skip(n - totalBytesSkipped);
                // A zero skip is not the same as end of stream, so one byte is read to tell the
                // two apart. For n = 10 with a stalled stream, a successful read counts as 1 and
                // the loop asks for the remaining 9, while -1 stops with what was skipped so far.
                if (bytesSkipped == 0L) {
                    int oneByte = read();
                    if (oneByte < 0) {
                        break; // we reached EOF
                    } else {
                        bytesSkipped = 1; // we read one byte
                    }
                }
                totalBytesSkipped += bytesSkipped;
            }
            return totalBytesSkipped;
        }
    }

    public static Bitmap getImageFromUrl(String url) throws Exception {
        Bitmap bm = null;

        if (imageCache.containsKey(url)) {
            SoftReference<Bitmap> imageSoftReference = imageCache.get(url);
            if (imageSoftReference != null) {
                Bitmap bitmap = imageSoftReference.get();
                if (bitmap != null) {
                    return bitmap;
                }
            }

        }

        try {
            // The condition keeps running while bm is set so the next pass can cache it: a decode
            // that succeeds at i = 0 is stored and breaks at i = 1. After five null decodes the
            // loop ends and null is returned uncached. Connection errors are not retried.
            for (int i = 0; i < 5 || bm != null; i++) {
                if (bm == null) {
                    URL aURL = new URL(url);
                    URLConnection conn = aURL.openConnection();
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    boolean isBigSize = false;
                    conn.getContentLength();
                    if (isBigSize == true) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 2;
                        bm = BitmapFactory.decodeStream(new FlushedInputStream(is), null, options);
                    } else {
                        bm = BitmapFactory.decodeStream(new FlushedInputStream(is));
                    }
                    is.close();

                } else {
                    SoftReference<Bitmap> imageSoftReference = new SoftReference<Bitmap>(bm);
                    imageCache.put(url, imageSoftReference);
                    break;
                }
            }
        } catch (HttpResponseException httpe) {
            if (httpe.getStatusCode() == HttpStatus.SC_NOT_FOUND) {
                throw new Exception(httpe);
            } else {
                throw new Exception(httpe);
            }
        } catch (Exception e) {
            // Any other failure is rethrown wrapped in a plain Exception, with the original as its
            // cause.
            throw new Exception(e);
        }

        return bm;
    }
}
