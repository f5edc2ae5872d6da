/*
 * Shows a mixed feed of video, article, photo-album and twitter items, optionally regrouped by
 * type in a configured order, and sends a tap on each row to the matching page. A video tap runs a
 * background VideoClipTask that fetches clip details and then opens the player. mPause,
 * mClipDetails and mSubscriberLevel carry state from the tap, through the task, to onResume, so a
 * result that arrives while the activity is paused is held and played on the next resume.
 * onDestroy releases the task and the loading dialog.
 */
package com.garlavo.android.collegesports.activity.components;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavo.android.CONSTANT;
import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.bean.ClipDetails;
import com.garlavo.android.collegesports.bean.Latest;
import com.garlavo.android.collegesports.parser.ClipDetailsParser;
import com.garlavo.android.common.exception.ConnectionException;
import com.garlavo.android.common.exception.NotFoundException;
import com.garlavo.android.common.exception.ParserException;
import com.garlavo.android.common.extra.Extras;
import com.garlavo.android.common.task.TaskError;
import com.garlavo.android.common.util.StringUtil;
import com.garlavo.android.framework.activity.BaseActivity;
import com.garlavo.android.framework.activity.BaseListActivity;
import com.garlavo.android.framework.config.ConfigManager;

import java.util.ArrayList;
import java.util.HashMap;

public class LatestActivity extends BaseListActivity<ArrayList<Latest>, Latest> {

    /**
     * Single task reused for every video tap; created lazily in startVideoTask and destroyed in
     * onDestroy.
     */
    private VideoClipTask mVideoClipTask;

    /**
     * Loading dialog opened in onPreExecute and dismissed on success, on error or in onDestroy.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Clip details that arrived while paused; onResume consumes them and clears the field.
     */
    private ClipDetails mClipDetails;

    /**
     * Subscriber level of the last tapped video, set in the click handler and passed to the player
     * once the clip details come back.
     */
    private String mSubscriberLevel;

    /**
     * True between onPause and the next onResume; onPostExecute checks it to choose between
     * playing now and deferring.
     */
    private boolean mPause;

    /**
     * Target page for photo-album taps; newsPageId and twitterPageId play the same role for
     * article and twitter taps.
     */
    private String photoPageId;

    private String newsPageId;

    private String twitterPageId;

    /**
     * When false, the type label is hidden on twitter rows, while the other types always show
     * theirs.
     */
    private boolean showTwitterTitile;

    /**
     * Comma-separated list of type names; when not blank, getItemsList keeps only these types, in
     * this order.
     */
    private String sortOrder;

    private static final String SORT_ORDER_SEPARATOR = ",";

    @Override
    protected void onPause() {
        // From here on, any clip result is stored in mClipDetails instead of opening the player.
        mPause = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mPause) {
            if (mClipDetails != null) {
                ClipDetails pending = mClipDetails;
                // Cleared before the player opens so that a later resume does not open the same
                // clip again.
                mClipDetails = null;
                openVideoPlayer(pending.getClipPath(), pending.getTitle(),
                        mSubscriberLevel, pending.getId(),
                        4);
            }
        }
        mPause = false;
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the video task and closes any loading dialog as the activity goes away.
        if (mVideoClipTask != null) {
            mVideoClipTask.destroy();
        }
        mVideoClipTask = null;
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Groups items by type and concatenates the groups in sortOrder order, keeping feed order
     * within each group. For example, with sortOrder "B, A" and items of types A1, B1, C1, A2, the
     * result is B1, A1, A2, and C1 is dropped.
     */
    @Override
    protected ArrayList<Latest> getItemsList(ArrayList<Latest> items) {

        ArrayList<Latest> result = new ArrayList<Latest>();
        if (!StringUtil.isBlankSpace(sortOrder)) {
            // Buckets items by numeric type; null items and unknown types are left out of every
            // bucket.
            HashMap<Integer, ArrayList<Latest>> map = new HashMap<Integer, ArrayList<Latest>>();
            for (Latest item : items) {
                if (item != null) {
                    int type = Latest.getTypeByText(item.getType());
                    if (type != Latest.TYPE_UNKNOWN) {
                        ArrayList<Latest> list = map.get(type);
                        if (list == null) {
                            list = new ArrayList<Latest>();
                            map.put(type, list);
                        }
                        list.add(item);
                    }
                }
            }
            try {
                // Each trimmed name selects one bucket. An unknown name aborts with
                // IllegalArgumentException, a name listed twice appends its bucket twice, and
                // unlisted types are omitted.
                String[] orders = sortOrder.split(SORT_ORDER_SEPARATOR);
                for (String order : orders) {
                    int type = Latest.getTypeByText(order.trim());
                    if (type == Latest.TYPE_UNKNOWN)
                        throw new IllegalArgumentException();
                    ArrayList<Latest> list = map.get(type);
                    if (list != null && !list.isEmpty()) {
                        result.addAll(list);
                    }
                }
            } catch (NullPointerException e) {
                // Any NullPointerException raised while ordering is reported as
                // IllegalArgumentException, with the original as its cause.
                throw new IllegalArgumentException(e);
            }
        } else {
            // With no sort order the list is returned as given, including null or unknown-type
            // items.
            result = items;
        }
        return result;
    }

    /**
     * Binds one row: image, HTML title text, type label, play icon, then a click handler. Each
     * view is optional and is skipped when the row layout lacks it, and an unknown type leaves the
     * image, label and icon as they were.
     */
    @Override
    protected void refreshItem(View view, final Latest item) {

        View image = view.findViewById(R.id.Item_Image);
        TextView text = (TextView) view.findViewById(R.id.Item_Text);
        TextView title = (TextView) view.findViewById(R.id.Item_Title);
        ImageView icon = (ImageView) view.findViewById(R.id.Image_Play_Icon);

        // 1 = video, 2 = article, 3 = photo album, 4 = twitter
        final int type = Latest.getTypeByText(item.getType());

        // The image is set only when the row has an image view and the item has a URL. Twitter
        // rows show a bundled drawable instead of loading the URL.
        if (image != null && item.getImageurl() != null)
            switch (type) {
                case Latest.TYPE_VIDEO:
                case Latest.TYPE_ARTICLE:
                case Latest.TYPE_PALBUM:
                    loadImage(item.getImageurl(), image, null);
                    break;
                case Latest.TYPE_TWITTER:
                    // The twitter drawable becomes the image content of an ImageView, and
                    // otherwise the view's background.
                    if (image instanceof ImageView) {
                        ((ImageView) image).setImageResource(R.drawable.twitter_img);
                    } else {
                        image.setBackgroundResource(R.drawable.twitter_img);
                    }
                    break;
                default:
                    break;
            }
        // The title goes through Html.fromHtml, so markup in the feed becomes styled text.
        if (text != null)
            text.setText(Html.fromHtml(item.getTitle()));

        // Sets the per-type label; only twitter rows can hide it, through showTwitterTitile.
        if (title != null) {
            switch (type) {
                case Latest.TYPE_VIDEO:
                    title.setText(R.string.LATEST_TITLE_VIDEO);
                    title.setVisibility(View.VISIBLE);
                    break;
                case Latest.TYPE_ARTICLE:
                    title.setText(R.string.LATEST_TITLE_ARTICLE);
                    title.setVisibility(View.VISIBLE);
                    break;
                case Latest.TYPE_PALBUM:
                    title.setText(R.string.LATEST_TITLE_PALBUM);
                    title.setVisibility(View.VISIBLE);
                    break;
                case Latest.TYPE_TWITTER:
                    title.setText(R.string.LATEST_TITLE_TWITTER);
                    if (showTwitterTitile) {
                        title.setVisibility(View.VISIBLE);
                    } else {
                        title.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }

        // The play icon appears only on video rows.
        if (icon != null) {
            switch (type) {
                case Latest.TYPE_VIDEO:
                    icon.setVisibility(View.VISIBLE);
                    break;
                case Latest.TYPE_ARTICLE:
                case Latest.TYPE_PALBUM:
                case Latest.TYPE_TWITTER:
                    icon.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        // The handler captures this row's item and type, so each row opens the content it was
        // bound to.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigManager configManager = getConfigManager();
                switch (type) {
                    case Latest.TYPE_VIDEO:
                        // Kept in the field because the task result needs it later to open the
                        // player.
                        mSubscriberLevel = item.getSubscriberLevel();
                        // Playback goes ahead when the level allows it or mIsFreeOnlyMode is set.
                        // Otherwise the upgrade dialog is shown and nothing is fetched.
                        if (isCanPlayVideo(mSubscriberLevel)) {
                            startVideoTask(configManager, item);
                        } else {
                            if (mIsFreeOnlyMode) {
                                startVideoTask(configManager, item);
                            } else {
                                showUpgradeDialog();
                            }
                        }
                        break;
                    case Latest.TYPE_ARTICLE:
                        // Builds the article feed URL from config with the item id as articleId,
                        // then passes the URL and the id to the news page.
                        String articleDetailFeedUrl = configManager.getValue(
                                "articleDetailFeedUrl", getPageId(), new String[][]{
                                        {"articleId", item.getId()},});
                        Bundle extras = new Bundle();
                        extras.putString(Extras.key(CONSTANT.K.NEWS_DETAIL.NEWS_URL),
                                articleDetailFeedUrl);
                        extras.putString(Extras.key(CONSTANT.K.RELATED.NEWS_ID), item.getId());
                        startActivity(newsPageId, extras);
                        break;
                    case Latest.TYPE_PALBUM:
                        extras = new Bundle();
                        extras.putString(Extras.key(CONSTANT.K.GALLERY.ALBUM_ID), item.getId());
                        startActivity(photoPageId, extras, true);
                        break;
                    case Latest.TYPE_TWITTER: {
                        extras = new Bundle();
                        // Twitter items open the twitter page with the item's title and publish
                        // date instead of an id.
                        extras.putString(Extras.key(CONSTANT.K.TWITTER.TITLE_TEXT), item.getTitle());
                        extras.putString(Extras.key(CONSTANT.K.TWITTER.DATE_TEXT),
                                item.getPubDate());
                        startActivity(twitterPageId, extras);
                    }
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Resolves the clip-detail feed URL with the item id as clipId, then points the shared task at
     * it and runs it. reset must come before execute, or the task would fetch the previous clip.
     */
    private void startVideoTask(ConfigManager configManager, Latest item) {
        String clipDetailUrl = configManager.getValue("clipDetailFeedUrl", getPageId(),
                new String[][]{{"clipId", item.getId()},});

        if (mVideoClipTask == null) {
            mVideoClipTask = new VideoClipTask();
        }
        mVideoClipTask.reset(clipDetailUrl);
        mVideoClipTask.execute();
    }

    /**
     * Fetches ClipDetails for mClipDetailUrl and drives the loading dialog, the error alert and
     * the player launch through the activity's fields.
     */
    private class VideoClipTask extends BaseActivity.Task<ClipDetails> {
        private String mClipDetailUrl;

        public void reset(String clipDetailUrl) {
            mClipDetailUrl = clipDetailUrl;
        }

        @Override
        protected boolean onPreExecute(boolean refreshing) {
            // Indeterminate, cancelable dialog with no title.
            mProgressDialog = ProgressDialog.show(LatestActivity.this, null,
                    getString(R.string.LATEST_VIDEO_LOADING), true, true);
            return true;
        }


        @Override
        protected ClipDetails doInBackground() throws NotFoundException, ConnectionException,
                ParserException {
            ClipDetails details = null;
            try {
                // A RuntimeException from the parser leaves details null, and onPostExecute sends
                // that to the not-found error path.
                details = ClipDetailsParser.parse(mClipDetailUrl);
            } catch (RuntimeException e) {
            }
            return details;
        }

        @Override
        protected void onError(TaskError error, boolean refreshing) {
            // Closes the loading dialog, then shows an alert whose single button only dismisses
            // it.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            new AlertDialog.Builder(LatestActivity.this)
                    .setMessage(R.string.LATEST_VIDEO_FAILED)
                    .setNegativeButton(R.string.LATEST_VIDEO_FAILED_NEGATIVE_BTN,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            }).show();

        }

        @Override
        protected void onPostExecute(ClipDetails result, boolean refreshing) {
            // A null result goes to onError with DATA_NOT_FOUND, which also closes the dialog.
            if (result != null) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                // While paused, the result is kept for onResume; otherwise the player opens at
                // once with the stored subscriber level.
                if (mPause) {
                    mClipDetails = result;
                } else {
                    openVideoPlayer(result.getClipPath(), result.getTitle(), mSubscriberLevel,
                            result.getId(), 4);
                }
            } else {
                onError(TaskError.DATA_NOT_FOUND, false);
            }
        }
    }

    @Override
    public boolean isNeedAd() {
        return true;
    }

}
