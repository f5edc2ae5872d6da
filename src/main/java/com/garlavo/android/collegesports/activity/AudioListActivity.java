/*
 * Base for list screens whose rows can host one shared inline audio player. The player view is
 * built on first request and then moved between row containers that the subclass supplies through
 * getAudioPlayerContainer, so at most one row shows it at a time. A status receiver, registered in
 * onCreate and removed in onDestroy, forwards buffering, error, completion and volume events from
 * AudioService to that player. Row clicks move the player or take it away, and showAudioIfPlaying
 * attaches it to the row whose URL the service reports as playing.
 */
package com.garlavo.android.collegesports.activity;

import android.view.View;
import android.view.ViewGroup;

import com.garlavo.android.collegesports.basename.R;
import com.garlavo.android.collegesports.component.AudioView;
import com.garlavo.android.collegesports.util.AuthenticationUtil;
import com.garlavo.android.common.util.StringUtil;
import com.garlavo.android.framework.activity.BaseListActivity;
import com.garlavo.media.service.AudioService;

public abstract class AudioListActivity<Items, Item> extends BaseListActivity<Items, Item> {

    /**
     * One player view shared by every row; it stays null until getAudioView first runs.
     */
    protected AudioView mAudioView;
    private boolean mSupportAudio;
    /**
     * Lets only the first row matching the playing URL receive the player; display clears it for
     * each new item set.
     */
    private boolean mPlayingAudio;
    private AudioService.AudioServiceReceiver mAudioServiceReceiver;

    // /////////////////////////////////
    // Base methods
    // /////////////////////////////////

    @Override
    public void onCreate() {
        super.onCreate();
        mSupportAudio = false;
        // Each callback checks mAudioView because events can arrive before any row has created the
        // player.
        AudioService.registerStatusReceiver(AudioListActivity.this, mAudioServiceReceiver = new AudioService.AudioServiceReceiver() {
            @Override
            protected void onPrepared() {
                if (mAudioView != null) {
                    mAudioView.toggleBuffering(false);
                }
            }

            @Override
            protected void onBuffer(boolean start) {
                if (mAudioView != null) {
                    mAudioView.toggleBuffering(start);
                }
            }

            @Override
            protected void onError(int what) {
                if (mAudioView != null) {
                    mAudioView.stop();
                }
            }

            @Override
            protected void onCompleted() {
                if (mAudioView != null) {
                    mAudioView.stop();
                }
            }

            @Override
            protected void onVolumeChanged() {
                updateVolume();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the volume on return, since it may have changed while the screen was hidden.
        updateVolume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAudioServiceReceiver != null) {
            AudioService.unregisterStatusReceiver(AudioListActivity.this, mAudioServiceReceiver);
            mAudioServiceReceiver = null;
        }
    }

    @Override
    protected void display(Items items) {
        // Cleared before super.display so rows refreshed during it can claim the player again.
        mPlayingAudio = false;
        super.display(items);
    }

    // /////////////////////////////////
    // Audio methods
    // /////////////////////////////////

    protected AudioView getAudioView(ViewGroup parent) {
        if (mAudioView == null) {
            mSupportAudio = true;
            // The view is inflated against parent but not attached (attachToRoot false);
            // startPlayingAudio and showAudioIfPlaying attach it.
            mAudioView = (AudioView) mLayoutInflater.inflate(R.layout.audio_player, parent, false);
            mAudioView.initialize();

        }
        return mAudioView;
    }

    /**
     * Returns null when url is blank or the row has no player container, so such rows get no
     * listener.
     */
    protected final View.OnClickListener getAudioButtonClickListener(View view, final String url) {
        View.OnClickListener listener = null;
        if (!StringUtil.isBlankSpace(url)) {
            final ViewGroup container = getAudioPlayerContainer(view);
            if (container != null) {
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playAudio(container, url);
                    }
                };
            }
        }
        return listener;
    }

    private void playAudio(ViewGroup parent, String url) {
        // Playback starts only when mIsFreeOnlyMode is set and the check passes; when the flag is
        // clear the upgrade dialog is shown.
        if (mIsFreeOnlyMode) {
            if (AuthenticationUtil.check(this, 1, mIsFreeOnlyMode)) {
                startPlayingAudio(parent, url);
            }
        } else {
            showUpgradeDialog();
        }
    }

    private void startPlayingAudio(ViewGroup parent, String url) {
        AudioView audioView = getAudioView(parent);
        // A second click on the row holding the player stops it, detaches it and hides the
        // container, and because current equals parent the attach step is skipped. A click on
        // another row moves the player there with the new URL.
        ViewGroup current = (ViewGroup) audioView.getParent();
        if (current != null) {
            audioView.stop();
            current.removeView(audioView);
            current.setVisibility(View.GONE);
        }
        if (current != parent) {
            audioView.setAudioPath(url);
            parent.addView(audioView);
            parent.setVisibility(View.VISIBLE);
            updateVolume();
        }
    }

    final protected void showAudioIfPlaying(View view, String url) {
        if (!mPlayingAudio && AudioService.isPlaying(url)) {
            ViewGroup container = getAudioPlayerContainer(view);
            if (container != null) {
                mPlayingAudio = true;
                AudioView audio = getAudioView(container);
                audio.setAudioPath(url);
                // Unlike startPlayingAudio, this path always attaches the player and calls
                // play(true); it never toggles it off.
                audio.play(true);

                // The shared player may still sit in a row, this one included; it is detached first.
                ViewGroup parent = (ViewGroup) audio.getParent();
                if (parent != null) {
                    parent.removeView(audio);
                }
                container.addView(audio);
                container.setVisibility(View.VISIBLE);
                updateVolume();
            }
        }
    }

    final protected void updateVolume() {
        // Does nothing until a player exists, so lifecycle and receiver callbacks can call it at
        // any time.
        if (mSupportAudio && mAudioView != null) {
            mAudioView.updateVolume();
        }
    }

    /**
     * Return the row's player container, or null when that row cannot host audio; null disables
     * both the click listener and showAudioIfPlaying.
     */
    protected abstract ViewGroup getAudioPlayerContainer(View view);
}
