/*
 * Shows video highlights as a list. The loaded ArrayList is used unchanged as the item list, each
 * row shows a thumbnail, title, sport abbreviation and play icon, and tapping a row opens the
 * video player.
 */
package com.garlavo.android.collegesports.activity.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.bean.Highlight;
import com.garlavo.android.framework.activity.BaseListActivity;

import java.util.ArrayList;

/*
 * Shows the list of videos
 */
public class VideosActivity extends BaseListActivity<ArrayList<Highlight>, Highlight>{
	@Override protected ArrayList<Highlight> getItemsList(ArrayList<Highlight> items) {
		return items;
	}
	@Override protected void refreshItem(View itemView, final Highlight item) {
        View image              = itemView.findViewById(R.id.Item_Image);
        TextView text			= (TextView)itemView.findViewById(R.id.Item_Text);
        TextView title		    = (TextView)itemView.findViewById(R.id.Item_Title);
        ImageView icon		    = (ImageView)itemView.findViewById(R.id.Image_Play_Icon);
        
        if (image != null) {
            loadImage(item.getThumbnail(), image, null);
        }
        if (text != null) {
            text.setText(item.getTitle());
        }
        if (title != null) {
        	title.setText(item.getSportAbbr());
        }
        // The play icon is made visible on every bind and is never hidden here.
        if (icon != null) {
            icon.setVisibility(View.VISIBLE);
        }
		itemView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The tapped item's clip, title, subscriber level and id go to the player, and the
				// last argument is fixed at 4 for every video.
				openVideoPlayer(item.getVideoClip(), item.getTitle(), item.getSubscriberLevel(), item.getId(), 4);
			}
		});
    }
	/**
	 * Returns true, telling the base activity that this screen wants an ad.
	 */
	@Override public boolean isNeedAd()
	{
		return true;
	}
}
