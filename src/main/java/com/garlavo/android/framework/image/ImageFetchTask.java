/*
 * Downloads one image on a background thread through ImageFetch and passes the bitmap to a
 * listener on the main thread. The listener is read only when the result arrives, so it may be set
 * after execute; one set after that moment is never called. SimpleFetchListener shows the bitmap
 * on a view.
 */
package com.garlavo.android.framework.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

/**
 * Downloads one image off the main thread through {@link ImageFetch} and hands it to the listener
 * on the main thread. A failed download calls no listener.
 */
public class ImageFetchTask {

    private final String mUrl;

    private SimpleFetchListener mListener;

    public ImageFetchTask(String url) {
        mUrl = url;
    }

    public void setListener(SimpleFetchListener listener) {
        mListener = listener;
    }

    public void execute() {
        // Runs on the shared thread pool, so several tasks download in parallel instead of one
        // after another on AsyncTask's serial default executor.
        new FetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    /**
     * Shows the image on a view: as the bitmap of an ImageView, or as the background of any other
     * view.
     */
    public static class SimpleFetchListener {

        private final View mView;

        public SimpleFetchListener(View view) {
            mView = view;
        }

        public void success(Bitmap bitmap) {
            if (mView instanceof ImageView) {
                ((ImageView) mView).setImageBitmap(bitmap);
            } else if (mView != null) {
                // Any view that is not an ImageView gets the bitmap as its background, built with
                // the view's resources. A null view is ignored.
                mView.setBackgroundDrawable(new BitmapDrawable(mView.getResources(), bitmap));
            }
        }
    }

    private class FetchTask extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                return ImageFetch.getImageFromUrl(mUrl);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null && mListener != null) {
                mListener.success(bitmap);
            }
        }
    }
}
