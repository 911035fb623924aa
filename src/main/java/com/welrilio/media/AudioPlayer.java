/*
 * Singleton that plays one recording at a time from the app's welrilio/sent folder. Each play
 * first releases any current player, then prepares and starts a new one and returns its length in
 * milliseconds. A completion listener releases the player when the clip ends. Both methods are
 * synchronized on the instance, so play and release never interleave.
 */
package com.welrilio.media;

import android.media.MediaPlayer;

import com.welrilio.WelriLioApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class AudioPlayer {
    private static AudioPlayer instance;
    private MediaPlayer player;
    private String currentFile;

    private AudioPlayer() {}

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) instance = new AudioPlayer();
        return instance;
    }

    public final synchronized int play(final String filePath) throws IOException {
        // Stops any playback in progress, so starting a second clip cuts off the first.
        release();

        currentFile = filePath;
        player = new MediaPlayer();
        final File recording = new File(WelriLioApplication.getInstance().getFilesDir(), "/welrilio/sent/" + filePath);
        final FileInputStream inputStream = new FileInputStream(recording);
        // The player keeps its own copy of the descriptor, so the stream is closed at once.
        player.setDataSource(inputStream.getFD());
        inputStream.close();
        player.setOnCompletionListener(new PlaybackCompletionListener(this));
        player.prepare();
        player.start();

        return player.getDuration();
    }

    public final synchronized void release() {
        if (player == null) return;

        if (player.isPlaying()) player.stop();
        player.release();
        player = null;
    }
}
