/*
 * Plays one video described by intent extras. onCreate sets the player layout, and readExtraData
 * turns the Params and ConfigManager extras into a BaseVideoRequest. initComponent then wires the
 * VideoView, an inflated VideoController and a CollegeVideoHolder together, after which the holder
 * opens the video. Lifecycle callbacks are forwarded to the holder. A share button, if the
 * controller layout has one, sends the intent's clip string as text through a chooser.
 */
package com.garlavo.android.collegesports.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.framework.config.ConfigManager;
import com.garlavo.media.controller.bean.BaseVideoRequest;
import com.garlavo.media.core.widget.VideoView;

public class VideoPlayerActivity extends Activity
{

    /**
     * Keys under which the launching intent carries the serializable Params and ConfigManager;
     * GarlavoVideoFactoryProvider fills both.
     */
    public static final String EXTRA_PARAMS = "com.garlavo.videoplayer";
    public static final String EXTRA_CONFIG = "com.garlavo.config";

    private CollegeVideoHolder mVideoHolder;
    private BaseVideoRequest mVideoRequest;
    private ConfigManager mConfigManager;


    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.video_player );

        // Order matters: readExtraData must set mConfigManager and mVideoRequest before
        // initComponent builds the holder from them, and openVideo needs the holder that
        // initComponent creates.
        readExtraData();
        initComponent();
        mVideoHolder.openVideo();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mVideoHolder.onActivityResume();
    }

    @Override
    protected void onPause()
    {
        mVideoHolder.onActivityPause();
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        // Teardown releases the video, undoes the registerReceiver call made in initComponent and
        // notifies the holder, all before super.onDestroy.
        mVideoHolder.releaseVideo();
        mVideoHolder.unRegisterReceiver(this);
        mVideoHolder.onActivityDestroy(this);
        super.onDestroy();
    }

    private void readExtraData()
    {
        Intent intent = getIntent();
        // The extras bundle and the Params extra are required: if either is missing, a null
        // dereference here or on params.getUrl() stops onCreate.
        Params params = (Params) intent.getExtras().get( EXTRA_PARAMS );
        mConfigManager = (ConfigManager) intent.getExtras().get( EXTRA_CONFIG );

        mVideoRequest = new BaseVideoRequest();
        mVideoRequest.setVideoUrl( params.getUrl() );
        // Only a "videoType" int extra equal to 2 marks the stream live; a missing extra reads as
        // 0, so it is treated as not live.
        mVideoRequest.setVideoIsLive( intent.getIntExtra( "videoType", 0 ) == 2 );
        mVideoRequest.setVideoDescription( params.getName() );
    }

    private void initComponent()
    {
        VideoView videoView = (VideoView) findViewById( R.id.video_view );
        // With attachToRoot false, the controller takes layout params from videoView but is not
        // added to it here.
        VideoController controller = (VideoController) getLayoutInflater().inflate( R.layout.comp_video_controller, videoView, false );
        ImageView imageBtnShare = (ImageView) controller.findViewById( R.id.shareimagebtn );        
        // The share button is optional; a controller layout without shareimagebtn simply gets no
        // share action.
        if (imageBtnShare != null)
        {
            imageBtnShare.setOnClickListener(mShareImageListener);
        }
        
        // mConfigManager is null if the config extra was absent, and then CollegeVideoHolder falls
        // back to its default SDK value of 13.
        mVideoHolder = new CollegeVideoHolder(mConfigManager);
        mVideoHolder.registerReceiver(this);
        mVideoHolder.initialize( videoView, controller );
        mVideoHolder.setVideoRequest( mVideoRequest );
    }

    android.view.View.OnClickListener mShareImageListener = new android.view.View.OnClickListener()
                                                        {
                                                            // Reads the "shareVidoUrl" string extra of the
                                                            // launching intent, returning null when the intent,
                                                            // its extras or that key is missing.
                                                            private final String getClipId()
                                                            {
                                                                String clipId = null;

                                                                Intent shareIntent = getIntent();
                                                                if ( shareIntent != null ) {
                                                                    Bundle bundle = shareIntent.getExtras();
                                                                    if ( bundle != null ) {
                                                                        clipId = bundle.getString( "shareVidoUrl" );
                                                                    }
                                                                }

                                                                return clipId;
                                                            }

                                                            @Override
                                                            public void onClick( View v )
                                                            {
                                                                Intent intent = new Intent();
                                                                intent.setAction( Intent.ACTION_SEND );
                                                                String clipId = getClipId();
                                                                // A null clip becomes an empty string, so the shared
                                                                // text is never null.
                                                                if ( clipId == null ) {
                                                                    clipId = "";
                                                                }

                                                                intent.setType( "text/plain" );
                                                                intent.putExtra( Intent.EXTRA_SUBJECT, "share" );
                                                                intent.putExtra( Intent.EXTRA_TEXT, clipId );
                                                                intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                                                                startActivity( Intent.createChooser( intent, "ShareVideo" ) );

                                                            }

                                                        };
}
