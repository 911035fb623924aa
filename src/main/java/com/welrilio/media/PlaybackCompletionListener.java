/*
 * Releases its AudioPlayer's MediaPlayer when a clip plays to its end, so a finished player frees
 * its native resources.
 */
package com.welrilio.media;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayer player;

    PlaybackCompletionListener(final AudioPlayer player) {
        this.player = player;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        player.release();
    }
}
