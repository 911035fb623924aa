/*
 * Once the asynchronously prepared player is ready, posts a progress-bar updater to the row's
 * audio progress bar and starts playback if the track reports a positive duration.
 */
package com.welrilio.fragment.adapter;

import android.media.MediaPlayer;

/**
 * Listener starting playback of a prepared audio track
 */
final class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    final AudioPlayToggleListener owner;

    AudioPreparedListener( AudioPlayToggleListener audioPlayToggleListener ) {
        this.owner = audioPlayToggleListener;
    }

    @Override
    public final void onPrepared( final MediaPlayer player ) {
        // Start updating progress bar.
        owner.owner.owner.holder.audioProgress.post(
                new AudioProgressRunnable( owner.owner.owner.owner, owner.owner.owner.holder.audioProgress, owner.owner.owner.holder.audioCheckBox ) );
        // A duration of zero or less leaves the player prepared but not started.
        if( owner.owner.owner.owner.mediaPlayer.getDuration() > 0 ) {
            owner.owner.owner.owner.mediaPlayer.start();
        }
    }
}
