/*
 * Shows a sortable team roster. The base list activity passes the loaded player list to
 * getItemsList, which sorts it in place with the comparator that matches mSortType. It then calls
 * refreshItem for each row to fill in the image, shirt number and name. Both radio buttons share
 * one listener, which updates mSortType and redisplays mCurItems so the new order can apply.
 * Clicking a row puts its Player in a Bundle and opens the detail screen. Images load through
 * cached, priority tasks that tag each image view once its bitmap is shown.
 */
package com.garlavo.android.collegesports.activity.components;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garlavo.android.CONSTANT;
import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.bean.Player;
import com.garlavo.android.collegesports.bean.comparator.NameComparator;
import com.garlavo.android.collegesports.bean.comparator.NumberComparator;
import com.garlavo.android.common.extra.Extras;
import com.garlavo.android.framework.activity.BaseListActivity;
import com.garlavo.android.framework.image.LazyImageFetcher;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The RosterActivity displays a list of player, each to show by a roster_list_item in a list. One can sort the players
 * by name or number. A detail of a player's information can be launched by click one of the item in the list.
 */
public class RosterActivity extends BaseListActivity<ArrayList<Player>, Player> {

    /**
     * Tag to mark an image view has been loaded successfully.
     */
    private static String TAG_LOADED = "LOADED";
    /**
     * TAG used to indicate the type of sort is sorted by name.
     */
    private static final int TAG_NAME = 0;
    /**
     * TAG used to indicate the type of sort is sorted by number.
     */
    private static final int TAG_NUMBER = 1;
    /**
     * RadioGroup holds two radio buttons to offer an option that let use can sort the roster by name or number.
     */
    private RadioGroup mSortGroup;
    /**
     * RadioButton to sort the roster by name.
     */
    private RadioButton mNameSort;
    /**
     * RadioButton to sort the roster by number.
     */
    private RadioButton mNumberSort;

    /**
     * Holds the current sort order read by getItemsList. It starts as TAG_NAME, so the first
     * display is sorted by name; any other value leaves the list in feed order.
     */
    private int mSortType = TAG_NAME;

    /**
     * Initialize the UI and internal variables.
     */
    @Override
    protected void init() {
        super.init();
        mSortGroup = (RadioGroup) findViewById(R.id.roster_sort);
        mNameSort = (RadioButton) findViewById(R.id.name_sort);
        mNumberSort = (RadioButton) findViewById(R.id.number_sort);
        // One listener serves both buttons and tells them apart by comparing the view passed in
        // against the stored mNameSort and mNumberSort fields.
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching a RadioGroup fires this twice: once for the button turned off and once
                // for the one turned on. Only the checked call changes the sort and redisplays, so
                // each switch redraws the list once.
                if (isChecked) {
                    if (buttonView == mNameSort) {
                        mSortType = TAG_NAME;
                    } else if (buttonView == mNumberSort) {
                        mSortType = TAG_NUMBER;
                    }
                    // Redisplays the items already loaded rather than fetching again, so the new
                    // mSortType can take effect when the list passes through getItemsList.
                    display(mCurItems);
                }
            }
        };
        mNameSort.setOnCheckedChangeListener(listener);
        mNumberSort.setOnCheckedChangeListener(listener);

    }

    /**
     * Sort the roster by name and number.
     * 
     * @return Sorted roster items.
     */
    @Override
    protected ArrayList<Player> getItemsList(ArrayList<Player> items) {
        // A null list is returned as null. Otherwise the same list object is sorted in place and
        // returned, so the caller's list is reordered as well.
        if (items == null) {
            items = null;
        } else if (mSortType == TAG_NAME) {
            Collections.sort(items, new NameComparator());
        } else if (mSortType == TAG_NUMBER) {
            Collections.sort(items, new NumberComparator());
        }
        return items;
    }

    /**
     * Refresh each item in roster.
     * 
     * @param view
     *            The item view in roster list.
     * @param item
     *            The item data in roster list.
     */
    @Override
    protected void refreshItem(View view, final Player item) {
        // Each child view is optional. A layout without the image, number or name view just skips
        // that part of the row.
        final View playerImageView = view.findViewById(R.id.PlayerImage);
        TextView playerNumberView = (TextView) view.findViewById(R.id.PlayerNumber);
        TextView playerNameView = (TextView) view.findViewById(R.id.PlayerName);
        setTextViewByDarkMode(playerNameView);

        if (playerImageView != null) {
            loadImage(item.getImage(), playerImageView, null);
        }
        if (playerNumberView != null) {
            playerNumberView.setText(Player.generateShirtNumber(item));
        }
        if (playerNameView != null) {
            playerNameView.setText(Player.generateFullName(item));
        }
        // The click listener is set again on every refresh, so a reused row always opens the
        // player it currently shows, captured through the final item parameter.
        view.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The Player is sent as a Serializable extra under the same key that
                // RosterDetailActivity reads back in initUI.
                bundle.putSerializable(Extras.key(CONSTANT.K.ROSTER.PLAYER), item);
                startDetailActivity(bundle);
            }
        });
    }

    @Override
    protected LazyImageFetcher.ImageOptions getImageOptions() {
        // Keeps every base option and only turns on caching, so roster photos can be reused when
        // rows scroll back into view.
        LazyImageFetcher.ImageOptions options = super.getImageOptions();
        options.cacheImages = true;
        return options;
    }

    @Override
    protected LazyImageFetcher.ImageTask getImageTask(String url, View imageView, ProgressBar loader) {
        // Each task always claims priority. show draws the bitmap and then sets TAG_LOADED, while
        // hide clears the tag, so an image view's tag records whether its photo has finished
        // loading.
        return new LazyImageFetcher.ImageTask(url, imageView, loader) {

            @Override
            public boolean hasPriority() {
                return true;
            }

            @Override
            public void hide() {
                this.imageView.setTag(null);
            }

            @Override
            public void show(Bitmap bitmap) {
                super.show(bitmap);
                this.imageView.setTag(TAG_LOADED);
            }
        };
    }

    @Override
    public boolean isNeedAd() {
        return true;
    }
}
