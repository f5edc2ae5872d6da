/*
 * Runs a small audio player bar. initialize looks up the child views and wires their listeners;
 * after that, play and stop call AudioService and switch the two buttons between a playing look
 * and a stopped look. The volume slider and AudioService stay in step in both directions: a user
 * drag pushes the value into the service, updateVolume reads it back, and the volume icon follows
 * every progress change.
 */
package com.garlavo.android.collegesports.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.common.util.StringUtil;
import com.garlavo.media.service.AudioService;

public class AudioView extends LinearLayout {
  
  private ImageView mPlayButton;

  private ImageView mStopButton;

  private ImageView mVolumeController;

  private SeekBar mVolumeSeekBar;

  private String mAudioPath;

  private ProgressBar mLoadingBar;

  public AudioView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Must run after the child views exist and before any other method here. play, stop,
   * updateVolume and toggleBuffering all use the fields assigned below without checking for null.
   */
  public void initialize() {
    mPlayButton = (ImageView) findViewById(R.id.PlayBtn);
    mStopButton = (ImageView) findViewById(R.id.StopBtn);
    mVolumeController = (ImageView) findViewById(R.id.VolumeCtrl);
    mVolumeSeekBar = (SeekBar) findViewById(R.id.VolumeSlider);
    mLoadingBar = (ProgressBar) findViewById(R.id.LoadingBar);

    mVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user reach the service. setProgress from updateVolume arrives with
        // fromUser false and only refreshes the icon, so reading the volume never writes it back.
        if (fromUser) {
          AudioService.setVolume(getContext(), progress, 100.0F);
        }
        mVolumeController.setImageResource(getVolumeCtrlResource(progress));
      }
    });

    mPlayButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        play(false);
      }
    });

    mStopButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        stop();
      }
    });

    updateVolume();
  }

  private int getVolumeCtrlResource(int progress) {
    // A progress of 0 shows the mute icon; any other value shows the volume icon.
    return progress == 0 ? R.drawable.audio_player_icon_mute : R.drawable.audio_player_icon_volumn;
  }

  public void setAudioPath(String path) {
    mAudioPath = path;
  }

  public void play(boolean playing) {
    // Nothing happens, not even a button change, unless StringUtil.isBlankSpace returns false for
    // the path set by setAudioPath.
    if (!StringUtil.isBlankSpace(mAudioPath)) {
      // With playing false this starts playback and shows the loading bar. With playing true the
      // service is not called and the bar is hidden, so only the buttons change.
      if (!playing) {
        AudioService.play(getContext(), mAudioPath);
      }

      toggleBuffering(!playing);

      mPlayButton.setEnabled(false);
      mPlayButton.setImageResource(R.drawable.audio_player_btn_play_dis);
      mStopButton.setEnabled(true);
      mStopButton.setImageResource(R.drawable.audio_player_btn_stop);
    }
  }

  public void stop() {
    AudioService.stop(getContext());
    toggleBuffering(false);

    mPlayButton.setEnabled(true);
    mPlayButton.setImageResource(R.drawable.audio_player_btn_play);
    mStopButton.setEnabled(false);
    mStopButton.setImageResource(R.drawable.audio_player_btn_stop_dis);
  }

  public void updateVolume() {
    // Uses the same 100.0F that onProgressChanged passes to setVolume, so slider positions and
    // service volume map onto each other.
    int progress = AudioService.getVolumeProgress(getContext(), 100.0F);

    mVolumeSeekBar.setProgress(progress);
  }

  public void toggleBuffering(boolean buffering) {
    if (buffering) {
      mLoadingBar.setVisibility(View.VISIBLE);
    } else {
      mLoadingBar.setVisibility(View.GONE);
    }
  }

  public ImageView getPlayButton() {
    return mPlayButton;
  }

  public ImageView getStopButton() {
    return mStopButton;
  }

  public SeekBar getVolumeSeekBar() {
    return mVolumeSeekBar;
  }

  public ImageView getVolumeController() {
    return mVolumeController;
  }

}
