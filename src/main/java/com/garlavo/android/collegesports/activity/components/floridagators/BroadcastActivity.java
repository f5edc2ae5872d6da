/*
 * Lists broadcast channels for games. onCreate sets the base_list_broadcast layout before running
 * the base list setup, then wires the mobile-stream block to open the RadioPage screen.
 * getItemsList unwraps the BroadCastList bean, and refreshItem binds each row: the game title as
 * HTML, the TV, online video, online audio and radio rows, the formatted start time, and a live
 * badge.
 */
package com.garlavo.android.collegesports.activity.components.floridagators;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.bean.floridagators.BroadCast;
import com.garlavo.android.collegesports.bean.floridagators.BroadCastList;
import com.garlavo.android.common.util.DateUtil;
import com.garlavo.android.framework.activity.BaseListActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/*
 * Lists the broadcast channels of the games
 */
public class BroadcastActivity extends BaseListActivity<BroadCastList,BroadCast>
{
    private int selectedTabIndex;
	
    @Override public void onCreate()
    {
        setLayout("base_list_broadcast");
        super.onCreate();
        // The mobile-stream block comes from the activity layout rather than from a row, so its
        // listener is set once here.
        LinearLayout broadcast_mobile_stream = (LinearLayout)findViewById(R.id.broadcast_mobile_stream);
        broadcast_mobile_stream.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
                selectedTabIndex = 2;
                startActivity("RadioPage", null);
            }
        });
    }
	@Override protected ArrayList<BroadCast> getItemsList(BroadCastList items) {
		return items.getList();
	}
	@Override protected void refreshItem(View itemView, BroadCast item) {
		ImageView broadcast_live                =   (ImageView)itemView.findViewById(R.id.broadcast_live_img);
	    TextView broadCastGame			= 	(TextView)itemView.findViewById(R.id.BroadCast_Game);
	    TextView broadCastTV			= 	(TextView)itemView.findViewById(R.id.BroadCast_TV);
	    LinearLayout broadCastTVText	= 	(LinearLayout)itemView.findViewById(R.id.BroadCast_TV_TEXT);
	    TextView broadCastVideo			= 	(TextView)itemView.findViewById(R.id.BroadCast_ONLINE_VIDEO);
        LinearLayout broadCastVideoText	= 	(LinearLayout)itemView.findViewById(R.id.BroadCast_ONLINE_VIDEO_TEXT);
	    TextView broadCastAudio			= 	(TextView)itemView.findViewById(R.id.BroadCast_ONLINE_AUDIO);
        LinearLayout broadCastAudioText	= 	(LinearLayout)itemView.findViewById(R.id.BroadCast_ONLINE_AUDIO_TEXT);
	    TextView broadCastRadio			= 	(TextView)itemView.findViewById(R.id.BroadCast_RADIO);
        LinearLayout broadCastRadioText	= 	(LinearLayout)itemView.findViewById(R.id.BroadCast_RADIO_TEXT);
	    TextView broadCastTime          =   (TextView)itemView.findViewById(R.id.BroadCast_Time);
	    if(broadCastGame != null){
	        // A missing game hides only its text view. A missing TV or radio value hides that
	        // channel's whole row container. Each is shown again first, as rows are reused.
	        broadCastGame.setVisibility(View.VISIBLE);
	        if(item.getGame()!=null)
	            broadCastGame.setText(Html.fromHtml(item.getGame()));
	        else
	            broadCastGame.setVisibility(View.GONE);

	    }
	    
	    // Only the TextView is checked for null, so the matching wrapper must exist in the same
	    // row whenever the TextView does.
	    if(broadCastTV != null)
	    {
	        broadCastTVText.setVisibility(View.VISIBLE);
	        if(item.getTv()!=null)
	            broadCastTV.setText(item.getTv());
	        else
	            broadCastTVText.setVisibility(View.GONE);
	    }
	    
	    if(broadCastVideo != null)
	    {
	        broadCastVideoText.setVisibility(View.VISIBLE);
	        // Online video and audio are flags rather than names: only the string "1" shows the
	        // row, with a fixed LiveStream.example label, and any other value, including null,
	        // hides it.
	        if("1".equals(item.getOnlineVideo()))
	            broadCastVideo.setText("LiveStream.example");
	        else
	            broadCastVideoText.setVisibility(View.GONE);
	    }
	    
	    if(broadCastAudio != null)
	    {
	        broadCastAudioText.setVisibility(View.VISIBLE);
	        if("1".equals(item.getOnlineAudio()))
	            broadCastAudio.setText("LiveStream.example");
	        else
	            broadCastAudioText.setVisibility(View.GONE);
	    }
	    
	    if(broadCastRadio != null)
	    {
	        broadCastRadioText.setVisibility(View.VISIBLE);
	        if(item.getRadio()!=null)
	            broadCastRadio.setText(item.getRadio());
	        else
	            broadCastRadioText.setVisibility(View.GONE);
	    }
	    
	    if(broadCastTime != null)
	    {
	        if(item.getDate()!=null)
	        {
	            // The stored start time in yyyy-MM-dd HH:mm:ss form is shown with a month name and
	            // a 12-hour clock with AM or PM; if the date is null, the view is left untouched.
	            broadCastTime.setText(DateUtil.convert(item.getDate(),"yyyy-MM-dd HH:mm:ss", "MMM d, yyyy hh:mm a", false));
	        }
	        
	    }
	    // Mark the game as live when its start time matches the current second
	    Date currentDate = new Date();
	    // Formatting the current time and parsing it back drops the milliseconds, so a moment such
	    // as 19:00:00.750 becomes 19:00:00.000 and can equal a game time, which has none.
	    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
	    String currentDateS = dateFormat.format(currentDate);
	    Date dt1=null;
		try {
			dt1 = dateFormat.parse(currentDateS);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	    String gameDate = item.getDate();
	    Date dt2 = null;
		try {
			// A null game date is not parsed and leaves dt2 null.
			dt2 = gameDate == null ? null : dateFormat.parse(gameDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	    // If either parse fails, that date stays null and the live badge is hidden.
	    broadcast_live.setVisibility(View.GONE);
	    // The badge is hidden first on every bind, so a reused row does not keep a badge from an
	    // earlier item.
	    if(dt1 != null && dt2 != null && dt1.getTime() == dt2.getTime())
	    {
	    	broadcast_live.setVisibility(View.VISIBLE);
	    }
	    
    }
}
