/*
 * Plays one video, taken from a URL string extra on the launching intent, in a VideoView with a
 * MediaController, and closes itself when playback ends or Back is released. A loading panel hides
 * the video until the player reports it is prepared. On Back the panel is shown again with a
 * closing message during a short delay before the activity finishes.
 */
package com.garlavo.android.framework.activity.components;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.garlavo.android.CONSTANT;
import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.common.extra.Extras;
import com.garlavo.android.framework.activity.BaseApplication;

public class VideoPlayerActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener
{
	private VideoView mVideoView;
	private MediaController mMediaController;
	private Handler handler = new Handler();
	private View loadingPanel;
	private TextView loadingText;

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		BaseApplication baseApplication = (BaseApplication) getApplication();
		// Finishes at once if the application has not completed its setup, so no layout is
		// inflated in that case.
		if (!baseApplication.hasInitialized())
		{
			finish();
		}
		else
		{
			this.setContentView(R.layout.videoplayer);
			Intent intent = getIntent();
			String videoUrl = intent.getStringExtra(Extras.key(CONSTANT.K.VIDEO.URL));
			// An absent or empty URL also closes the activity before any view is looked up.
			if (videoUrl == null || videoUrl.equalsIgnoreCase(""))
			{
				finish();
			}
			else
			{
				mVideoView = (VideoView) findViewById(R.id.surface_view);
				loadingPanel = findViewById(R.id.VideoPlayer_LoadingPanel);
				loadingText = (TextView) findViewById(R.id.VideoPlayer_LoadingText);
				
				mVideoView.setVideoURI(Uri.parse(videoUrl));
				// The false argument leaves out the fast-forward and rewind buttons.
				mMediaController = new MediaController(this, false);
				mVideoView.setMediaController(mMediaController);
				mVideoView.setOnCompletionListener(this);
				mVideoView.setOnPreparedListener(this);
				// Called before preparation; VideoView holds the request and starts once the
				// stream is ready.
				mVideoView.start();
			}
		}
	}

	/**
	 * 播放完,直接退出
	 */
	@Override
	public void onCompletion(MediaPlayer mediaplayer)
	{
		finish();
	}

	/**
	 * 这里用自己的back逻辑
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is consumed on key-down so the framework's default finish does not run; the close
		// is handled in onKeyUp.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			loadingText.setText("Closing... Please Wait...");
			mVideoView.setVisibility(View.GONE);
			loadingPanel.setVisibility(View.VISIBLE);
			// Playback is stopped and the activity finished 200 ms later, after the closing panel
			// has been put on screen.
			handler.postDelayed(new Runnable()
			{
				public void run()
				{
					if (mVideoView != null)
					{
						mVideoView.stopPlayback();
					}
					VideoPlayerActivity.this.finish();
				}
			}, 200);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer)
	{
		// Hides the loading panel once the stream is ready to play.
		loadingPanel.setVisibility(View.GONE);
	}
}
