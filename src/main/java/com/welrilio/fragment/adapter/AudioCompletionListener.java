package com.welrilio.fragment.adapter;

import android.media.MediaPlayer;

/**
 * Listener handling completion of an audio track
 */
final class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayToggleListener owner;

    AudioCompletionListener( AudioPlayToggleListener audioPlayToggleListener ) {
        this.owner = audioPlayToggleListener;
    }

    /**
     * Releases the shared player when the track ends and clears its path, so the next check builds
     * a fresh player.
     */
    @Override
    public final void onCompletion( final MediaPlayer player ) {
        owner.owner.owner.owner.mediaPlayer.release();
        owner.owner.owner.owner.mediaPlayer = null;
        owner.owner.owner.owner.playingPath = null;
    }
}
