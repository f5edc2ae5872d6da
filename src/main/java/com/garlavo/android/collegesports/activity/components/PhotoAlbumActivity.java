/*
 * Lists photo albums. The feed already yields an ArrayList<PhotoAlbum>, so getItemsList returns it
 * as is. refreshItem fills each row with the preview image, the album name and a sport label. A
 * tap passes only the album id, under GALLERY.ALBUM_ID, to startDetailActivity. isNeedAd returns
 * true.
 */
package com.garlavo.android.collegesports.activity.components;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.garlavo.android.CONSTANT;
import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.bean.PhotoAlbum;
import com.garlavo.android.common.extra.Extras;
import com.garlavo.android.framework.activity.BaseListActivity;
import com.garlavo.android.framework.config.ConfigManager;

import java.util.ArrayList;

/**
 * @ Photo Album List Activity
 */
public class PhotoAlbumActivity extends BaseListActivity<ArrayList<PhotoAlbum>, PhotoAlbum> {
	@Override
	protected ArrayList<PhotoAlbum> getItemsList(ArrayList<PhotoAlbum> items) {
		return items;
	}

	@Override
	protected String[] getFeedOptions() {
		ConfigManager configManager = getConfigManager();
		configManager.getValue("feedUrl",
				getPageId(), new String[0][]);

		return new String[]{feedUrl};
	}

	@Override
	protected void refreshItem(View view, final PhotoAlbum item) {
		final View image = view.findViewById(R.id.Item_Image);
		final TextView text = (TextView) view.findViewById(R.id.Item_Text);
		final TextView title = (TextView) view.findViewById(R.id.Item_Title);
		if (image != null)
			loadImage(item.getPreviewImage(), image, null);

		if (text != null)
			text.setText(item.getAlbumName());

		if (title != null)
			if(item.getSportAbbr()!=null) {
				title.setText(item.getSportAbbr());
			}else{
				title.setText(Html.fromHtml(item.getSportName()));
			}


		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Bundle extras = new Bundle();
				extras.putString(Extras.key(CONSTANT.K.GALLERY.ALBUM_ID), item.getAlbumId());

				startDetailActivity(extras, true);
			}
		});
	}

	@Override
	public boolean isNeedAd(){
		return true;
	}
}
