/*
 * Shows a photo album full screen as a swipeable three-card gallery, loading the photo list in the
 * background and images lazily per card. onCreate builds the feed URL from the album id extra,
 * creates the parser, checks the requested image size, looks up views and then starts GalleryTask.
 * When the task returns photos it stores them in mPhotos and builds the image fetcher and gallery,
 * whose adapter reads mPhotos and writes the current position back to mCurrPos. mCurrPos is saved
 * across instance state, and mFinished stops task callbacks from touching views after onDestroy.
 */
package com.garlavo.android.collegesports.activity.components;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlavo.android.CONSTANT;
import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.bean.CollegePhoto;
import com.garlavo.android.collegesports.parser.IGalleryParser;
import com.garlavo.android.common.components.view.ThreeCardsGallery;
import com.garlavo.android.common.extra.Extras;
import com.garlavo.android.common.util.ReflectUtil;
import com.garlavo.android.framework.activity.BaseActivity;
import com.garlavo.android.framework.image.LazyImageFetcher;

public class GalleryActivity extends BaseActivity {

    public static final String KEY_GALLERY_URL = "com.garlavo.android.activity.GalleryActivity.KEY_GALLERY_URL";

    public static final String KEY_GALLERY_POS = "com.garlavo.android.activity.GalleryActivity.KEY_GALLERY_POS";

    private static final int NONE_POS = 0;

    protected static final String FEED_SIZE_S = "/";

    protected static final String FEED_SIZE_E = "/";

    /**
     * Matches a two- or three-digit path segment with its slashes, such as "/200/", which
     * getImageUrl swaps for the chosen size.
     */
    protected static final String FEED_SIZE_REG = FEED_SIZE_S + "\\d{2,3}" + FEED_SIZE_E;

    /**
     * The only values initSize keeps in size; anything else is cleared so image URLs stay
     * unchanged.
     */
    protected static final String[] SUPPORT_SIZES = new String[]{"80", "200", "400", "800"};

    protected String feedUrl;

    protected String size;

    protected String parserClassName;

    /**
     * Set in onDestroy and read by GalleryTask callbacks, so a task that finishes after the
     * activity is gone leaves the views alone.
     */
    private boolean mFinished;

    private CollegePhoto[] mPhotos;

    /**
     * Index of the photo on screen; it is restored from saved state, handed to the gallery as its
     * start position and updated on every screen change.
     */
    private int mCurrPos = NONE_POS;

    protected IGalleryParser mGalleryParser;

    private LazyImageFetcher mLazyImageFetcher;

    private ThreeCardsGallery mGallery;

    private View mLoadingPanel;

    private TextView mLoadingInfoText;

    private ProgressBar mLoadingBar;

    private LinearLayout mGalleryContainer;

    private TextView mGalleryText1;

    private TextView mGalleryText2;

    private TextView mGalleryText3;

    protected String mGalleryUrl;

    @Override
    protected void readExtras(Bundle savedInstanceState, Bundle bundle) {
        super.readExtras(savedInstanceState, bundle);

        if (savedInstanceState != null) {
            // A restored index reopens the gallery on the photo the user was viewing before the
            // activity was recreated.
            mCurrPos = savedInstanceState.getInt(KEY_GALLERY_POS, NONE_POS);
        }

        // Clamps a negative restored index to 0.
        mCurrPos = Math.max(mCurrPos, NONE_POS);

    }

    @Override
    public void onCreate() {
        setContentView(R.layout.fullscreen_gallery);
        mFinished = false;
        // Throws IllegalArgumentException when the album id extra is absent, so the activity
        // cannot start without one.
        mGalleryUrl = generateGalleryUrl();

        // The parser must exist before getData, because GalleryTask calls it in the background.
        mGalleryParser = createParser();
        initSize();
        // View lookups must come before getData, since the task's onPreExecute uses the loading
        // panel views right away.
        initGallery();
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFinished = true;
        if (mGallery != null) {
            mGallery.destroy();
            mGallery = null;
        }
        if (mLazyImageFetcher != null) {
            mLazyImageFetcher.destroy();
            mLazyImageFetcher = null;
        }

        // Requests a collection after releasing the gallery and fetcher.
        System.gc();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the current photo index so readExtras can restore it after recreation.
        outState.putInt(KEY_GALLERY_POS, mCurrPos);
        super.onSaveInstanceState(outState);
    }

    protected String generateGalleryUrl() {
        final String albumId = getIntent().getStringExtra(Extras.key(CONSTANT.K.GALLERY.ALBUM_ID));
        if (albumId == null) {
            throw new IllegalArgumentException();
        }
        // Fills the "albumId" placeholder of the "GalleryFeedUrl" config value for this page with
        // the album id from the intent.
        return getConfigManager().getValue("GalleryFeedUrl", getPageId(), new String[][]{{"albumId", albumId}});
    }

    protected String getErrorString() {
        return getString(R.string.GALLERY_NO_PHOTO_ERROR);
    }

    /**
     * With size "800", a photo URL "photos/200/a.jpg" becomes "photos/800/a.jpg"; only the first
     * matching segment is replaced, and with size null the URL is returned as is.
     */
    protected String getImageUrl(CollegePhoto photo) {
        String url = photo.getImageUrl();
        if (size != null) {
            url = url.replaceFirst(FEED_SIZE_REG, FEED_SIZE_S + size + FEED_SIZE_E);
        }
        return url;
    }

    private IGalleryParser createParser() {
        // Builds the parser reflectively from parserClassName; an object of any other type gives
        // null.
        Object parser = ReflectUtil.getObjectByClassName(parserClassName);

        if (parser instanceof IGalleryParser) {
            try {
                return (IGalleryParser) parser;
            } catch (ClassCastException e) {
                throw new IllegalStateException("Error parser class.");
            }
        }
        return null;
    }

    private void initSize() {
        if (size != null) {
            boolean isSupported = false;
            for (String item : SUPPORT_SIZES) {
                if (item.equals(size)) {
                    isSupported = true;
                    break;
                }
            }
            if (!isSupported) {
                size = null;
            }
        }
    }

    private void initGallery() {
        mLoadingPanel = findViewById(R.id.LoadingPanel);
        mLoadingInfoText = (TextView) findViewById(R.id.LoadingInfoText);
        mLoadingBar = (ProgressBar) findViewById(R.id.LoadingBar);

        mGalleryContainer = (LinearLayout) findViewById(R.id.Gallery_Container);
        mGalleryText1 = (TextView) findViewById(R.id.Gallery_Text1);
        mGalleryText2 = (TextView) findViewById(R.id.Gallery_Text2);
        mGalleryText3 = (TextView) findViewById(R.id.Gallery_Text3);
    }

    private void getData() {
        new GalleryTask().execute((Void) null);
    }

    private void displayGallery() {
        final LazyImageFetcher.ImageOptions options = new LazyImageFetcher.ImageOptions();
        // Caps images at 1,048,576 and allows a resample value of 1 for each fetch.
        options.maxImageSize = 1 * 1024 * 1024;
        options.maxResample = 1;
        // The fetcher must exist before the gallery is built, because the adapter's refreshView
        // registers image tasks with it.
        mLazyImageFetcher = new LazyImageFetcher(options);

        mGallery = new ThreeCardsGallery(this, new GalleryAdapter(), new DecelerateInterpolator());
        mGalleryContainer.addView(mGallery);
    }

    private class GalleryTask extends AsyncTask<Void, Void, CollegePhoto[]> {

        @Override
        protected void onPreExecute() {
            if (!mFinished) {
                mLoadingPanel.setVisibility(View.VISIBLE);
                mLoadingInfoText.setText(null);
                mLoadingInfoText.setVisibility(View.GONE);
                mLoadingBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected CollegePhoto[] doInBackground(Void... params) {
            CollegePhoto[] result = null;
            try {
                // Any exception from parsing is swallowed and leaves result null, which
                // onPostExecute shows as the error message.
                result = mGalleryParser.parse(mGalleryUrl);
            } catch (Exception e) {

            }
            return result;
        }

        @Override
        protected void onPostExecute(CollegePhoto[] result) {
            if (!mFinished) {
                // Null and empty results both keep the loading panel, hide the spinner and show
                // getErrorString in white text.
                if (result == null || result.length == 0) {
                    mLoadingPanel.setVisibility(View.VISIBLE);
                    mLoadingBar.setVisibility(View.GONE);
                    mLoadingInfoText.setVisibility(View.VISIBLE);
                    mLoadingInfoText.setTextColor(Color.WHITE);
                    mLoadingInfoText.setText(getErrorString());
                } else {
                    mLoadingPanel.setVisibility(View.GONE);
                    mGalleryContainer.setVisibility(View.VISIBLE);
                    // mPhotos must be set before displayGallery, because the adapter reads its
                    // length and entries.
                    mPhotos = result;
                    displayGallery();
                }
            }
        }
    }

    private class GalleryAdapter implements ThreeCardsGallery.NormalGalleryAdapter<LinearLayout> {
        private final static int ID_NONE = -1;

        private final static int MAX_READY = 3;

        /**
         * Id of the card on screen; it stays ID_NONE until the first onScreenChanged, so until
         * then no image task has priority.
         */
        private long currentId = ID_NONE;

        @Override
        public int getCount() {
            return mPhotos.length;
        }

        @Override
        public int getInitialPosition() {
            return mCurrPos;
        }

        @Override
        public LinearLayout createView(Context context) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            return (LinearLayout) inflater.inflate(R.layout.gallery_item, null);
        }

        @Override
        public void refreshView(final long id, LinearLayout view, int pos) {
            final String imageUrl = getImageUrl(mPhotos[pos]);
            ImageView imageView = findImage(view);
            ProgressBar loading = findProgressBar(view);
            // Each card registers a task keyed by its id, and the card on screen gets priority;
            // MAX_READY (3) is passed as the register limit.
            mLazyImageFetcher.register(new LazyImageFetcher.ImageTask(imageUrl, imageView, loading) {
                @Override
                public boolean hasPriority() {
                    return currentId != ID_NONE && id == currentId;
                }

                @Override
                public String generateId() {
                    return id + "";
                }
            }, MAX_READY);
        }

        @Override
        public void onScreenChanged(long id, LinearLayout screen, int position) {
            mCurrPos = position;
            currentId = id;
            final CollegePhoto photo = mPhotos[position];
            // Index 0 of five photos shows "1 of 5".
            mGalleryText1.setText((position + 1) + " of " + getCount());
            mGalleryText2.setText(photo.getCaption());
            mGalleryText3.setText(photo.getCredit());
        }

        @Override
        public void destroyView(LinearLayout view) {
            // Clears the card's drawable so the bitmap is not kept by a discarded view.
            findImage(view).setImageDrawable(null);
        }

        private ImageView findImage(View view) {
            return (ImageView) view.findViewById(R.id.Gallery_ImageView);
        }

        private ProgressBar findProgressBar(View view) {
            return (ProgressBar) view.findViewById(R.id.LoadingBar);
        }
    }
}
