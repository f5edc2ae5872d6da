/*
 * Schedules image downloads for many views and shows each result on its view. register first
 * removes older tasks for the same view or id, then shows a cached bitmap at once, or queues the
 * task and calls executeNext. executeNext moves tasks from mWaitingTasks to mRunningTasks and
 * starts a FetchTask for each one. Each FetchTask shows its bitmap only if its task is still in
 * mRunningTasks, then frees its slot and calls executeNext again. Downloading and resampling run
 * on the thread pool.
 */
package com.garlavo.android.framework.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Loads the images of many views (list rows, gallery cards) through {@link ImageFetch}. At most
 * {@link ImageOptions#maxExecutable} downloads run at once; a waiting task with priority goes
 * first, the others in the order they were registered. A task for a view, or with an id, that
 * already has a task replaces the older one, so a recycled view only ever shows its last image.
 * Every method must be called on the main thread, where the images are shown too.
 */
public class LazyImageFetcher {

    /**
     * Read on every register and executeNext call, so a change takes effect from the next call.
     * maxImageSize and maxResample are read on the download thread by resample.
     */
    public static class ImageOptions {
        /**
         * Downloads that may run at the same time.
         */
        public int maxExecutable = 3;
        /**
         * Bitmaps bigger than this many bytes are halved in size; 0 for no limit.
         */
        public int maxImageSize;
        /**
         * maxImageSize on Nexus devices.
         */
        public int maxImageSize4Nexus;
        /**
         * How many times a bitmap may be halved.
         */
        public int maxResample;
        /**
         * Whether the downloaded images stay in the cache of ImageFetch.
         */
        public boolean cacheImages;
    }

    /**
     * One image to load into a view.
     */
    public abstract static class ImageTask {

        protected final String url;

        /**
         * Compared by identity in replace, so a new task for a recycled row's view cancels the
         * task that view had before.
         */
        protected final View imageView;

        protected final ProgressBar progressBar;

        /**
         * Set from {@link #generateId()} when the task is registered.
         */
        protected String taskId;

        public ImageTask(String url, View imageView, ProgressBar progressBar) {
            this.url = url;
            this.imageView = imageView;
            this.progressBar = progressBar;
        }

        /**
         * Whether the task is downloaded before the waiting tasks without priority. Asked again each
         * time a download slot is free.
         */
        public abstract boolean hasPriority();

        /**
         * Called before the download: clears the image and shows the progress bar.
         */
        public void hide() {
            // setImage(null) clears the bitmap of an ImageView or the background of any other
            // view.
            setImage(null);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Called with the downloaded image: shows it and hides the progress bar.
         */
        public void show(Bitmap bitmap) {
            setImage(bitmap);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            // Made visible even if the caller had hidden it.
            imageView.setVisibility(View.VISIBLE);
        }

        /**
         * The id of the task; a new task with the same id replaces the older one.
         */
        public String generateId() {
            // Defaults to the URL, so two views asking for one URL replace each other. A subclass
            // can return a more specific id to let both load.
            return url;
        }

        private void setImage(Bitmap bitmap) {
            if (imageView instanceof ImageView) {
                ((ImageView) imageView).setImageBitmap(bitmap);
            } else {
                imageView.setBackgroundDrawable(bitmap != null ? new BitmapDrawable(imageView.getResources(), bitmap) : null);
            }
        }
    }

    private final ImageOptions mOptions;

    /**
     * Tasks waiting for a download slot, oldest first.
     */
    private final ArrayList<ImageTask> mWaitingTasks = new ArrayList<ImageTask>();

    /**
     * Tasks whose download is in flight and whose result will still be shown. replace and destroy
     * take tasks out of this list to stop that.
     */
    private final ArrayList<ImageTask> mRunningTasks = new ArrayList<ImageTask>();

    /**
     * Downloads in flight, including those of tasks that were replaced since.
     */
    private int mRunningCount;

    /**
     * Once set, register and executeNext do nothing; it is never reset.
     */
    private boolean mDestroyed;

    public LazyImageFetcher(ImageOptions options) {
        mOptions = options;
    }

    /**
     * @param task the image to load
     * @param maxReady how many tasks may wait for a download slot; the oldest waiting tasks without
     *            priority are dropped beyond it. 0 for no limit.
     */
    public void register(ImageTask task, int maxReady) {
        if (mDestroyed) {
            return;
        }
        // The id is set before replace, because replace compares the ids of the new and old tasks.
        task.taskId = task.generateId();
        replace(mWaitingTasks, task);
        // Removing a running task does not stop its download: onPostExecute finds the task gone
        // and shows nothing.
        replace(mRunningTasks, task);

        // With caching on, a bitmap still held by its soft reference is shown at once and no
        // download is queued.
        Bitmap cached = mOptions.cacheImages ? getCachedImage(task.url) : null;
        if (cached != null) {
            task.show(cached);
            return;
        }
        task.hide();
        mWaitingTasks.add(task);
        // Drops from the oldest end. With maxReady 2 and waiting tasks A, B (priority), C and the
        // new D, A is dropped, then C, leaving B and D. Priority tasks are kept even if the limit
        // stays exceeded.
        if (maxReady > 0) {
            Iterator<ImageTask> iterator = mWaitingTasks.iterator();
            while (mWaitingTasks.size() > maxReady && iterator.hasNext()) {
                if (!iterator.next().hasPriority()) {
                    iterator.remove();
                }
            }
        }
        executeNext();
    }

    /**
     * Drops every waiting task; downloads still running are not shown.
     */
    public void destroy() {
        mDestroyed = true;
        mWaitingTasks.clear();
        mRunningTasks.clear();
    }

    /**
     * Removes from the list the task for the same view or with the same id.
     */
    private static void replace(ArrayList<ImageTask> tasks, ImageTask task) {
        Iterator<ImageTask> iterator = tasks.iterator();
        while (iterator.hasNext()) {
            ImageTask old = iterator.next();
            if (old.imageView == task.imageView || (task.taskId != null && task.taskId.equals(old.taskId))) {
                iterator.remove();
            }
        }
    }

    private void executeNext() {
        // Fills every free slot. mRunningCount also counts downloads of replaced tasks, so those
        // hold their slot until they finish.
        while (!mDestroyed && !mWaitingTasks.isEmpty() && mRunningCount < mOptions.maxExecutable) {
            // The first waiting task with priority wins, otherwise the oldest; hasPriority is
            // asked again on every pass.
            ImageTask next = mWaitingTasks.get(0);
            for (ImageTask task : mWaitingTasks) {
                if (task.hasPriority()) {
                    next = task;
                    break;
                }
            }
            mWaitingTasks.remove(next);
            mRunningTasks.add(next);
            mRunningCount++;
            // The shared thread pool lets up to maxExecutable downloads run in parallel.
            new FetchTask(next).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
        }
    }

    private static Bitmap getCachedImage(String url) {
        // The cache map is locked because download threads also remove entries from it.
        synchronized (ImageFetch.imageCache) {
            SoftReference<Bitmap> reference = ImageFetch.imageCache.get(url);
            return reference != null ? reference.get() : null;
        }
    }

    /**
     * Halves the bitmap while it is bigger than the size limit, at most maxResample times.
     */
    private Bitmap resample(Bitmap bitmap) {
        // Example for a 4-bytes-per-pixel bitmap of 1000 by 800: 4000 row bytes times 800 rows is
        // 3,200,000 bytes. With a limit of 1,000,000 it is halved to 500 by 400, which is 800,000
        // bytes, and the loop stops after one step.
        int maxSize = ImageFetch.isNexus ? mOptions.maxImageSize4Nexus : mOptions.maxImageSize;
        int resampled = 0;
        // The width and height checks stop before a side would become 0, which createScaledBitmap
        // does not accept.
        while (maxSize > 0 && resampled < mOptions.maxResample && bitmap.getRowBytes() * bitmap.getHeight() > maxSize
                && bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
            resampled++;
        }
        return bitmap;
    }

    private class FetchTask extends AsyncTask<Void, Void, Bitmap> {

        private final ImageTask mTask;

        private FetchTask(ImageTask task) {
            mTask = task;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                // Checked before the download, so that the removal below leaves alone an entry
                // that was already there.
                boolean wasCached = getCachedImage(mTask.url) != null;
                Bitmap bitmap = ImageFetch.getImageFromUrl(mTask.url);
                // With caching off, the entry for this url is dropped after the download unless it
                // was cached before.
                if (!mOptions.cacheImages && !wasCached) {
                    synchronized (ImageFetch.imageCache) {
                        ImageFetch.imageCache.remove(mTask.url);
                    }
                }
                // Resampling runs here on the background thread, so the main thread only sets the
                // finished bitmap.
                return bitmap != null ? resample(bitmap) : null;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs for every download, even of replaced tasks or after destroy, so the count stays
            // equal to the downloads in flight.
            mRunningCount--;
            // A task that was replaced or dropped in the meantime is no longer in the list.
            if (mRunningTasks.remove(mTask)) {
                if (bitmap != null) {
                    mTask.show(bitmap);
                } else if (mTask.progressBar != null) {
                    mTask.progressBar.setVisibility(View.GONE);
                }
            }
            // The freed slot starts the next waiting task; after destroy, executeNext does
            // nothing.
            executeNext();
        }
    }
}
