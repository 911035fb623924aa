/*
 * Measures a local audio file's length in milliseconds with a throwaway MediaPlayer and reports it
 * to the callback on the calling thread. Any failure, such as a missing file or an unsupported
 * format, is reported as duration 0 instead of an error.
 */
package com.welrilio.media;

import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;

public final class AudioDurationTask implements Runnable {
    final Uri fileUri;
    final DurationCallback callback;

    public AudioDurationTask(final Uri fileUri, final DurationCallback callback) {
        this.fileUri = fileUri;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final MediaPlayer player = new MediaPlayer();
        try {
            // Only the URI's path is used, so it must name a file on local storage.
            final File file = new File(fileUri.getPath());
            final FileInputStream inputStream = new FileInputStream(file);
            // The player keeps its own copy of the descriptor, so the stream is closed at once.
            player.setDataSource(inputStream.getFD());
            inputStream.close();
            player.prepare();

            // Read after prepare and before release, which frees the native player.
            final int duration = player.getDuration();
            player.release();

            callback.onDurationMeasured(fileUri, duration);
        }
        catch (final Exception ignored) {
            player.release();
            callback.onDurationMeasured(fileUri, 0);
        }
    }
}
