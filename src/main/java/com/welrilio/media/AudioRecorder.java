/*
 * Singleton that records one microphone clip at a time into the app's welrilio/sent folder as
 * MPEG-4, using AAC on Android 3.0 and later and the device default encoder before that. start and
 * stop are synchronized and work as a pair: start is ignored while a recorder exists or recording
 * is on, and stop is ignored otherwise.
 */
package com.welrilio.media;

import android.media.MediaRecorder;
import android.os.Build;

import com.welrilio.WelriLioApplication;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.acra.ACRA;

public final class AudioRecorder {
    private static AudioRecorder instance;

    private MediaRecorder recorder;
    private String currentFile;
    private boolean recording = false;

    private AudioRecorder() {}

    public static synchronized AudioRecorder getInstance() {
        if (instance == null) instance = new AudioRecorder();
        return instance;
    }

    /**
     * Writes under getFilesDir()/welrilio/sent/, the same place AudioPlayer.play reads from.
     */
    public final synchronized void start(final String filePath) {
        // A second start while recording keeps writing the first file and ignores the new path.
        if (recorder != null || recording) return;

        currentFile = filePath;
        final MediaRecorder recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? MediaRecorder.AudioEncoder.AAC
                : MediaRecorder.AudioEncoder.DEFAULT);
        // 120 seconds gives 120000 ms; at that limit MediaRecorder stops writing by itself, but
        // recording stays true until stop is called.
        final int twoMinutes = (int) TimeUnit.SECONDS.toMillis(120);
        recorder.setMaxDuration(twoMinutes);
        this.recorder = recorder;

        this.recorder.setOutputFile(new File(WelriLioApplication.getInstance().getFilesDir(), "/welrilio/sent/" + filePath).getPath());

        try {
            this.recorder.prepare();
            this.recorder.start();
            recording = true;
        }
        catch (IOException e) {
            ACRA.getErrorReporter().handleException(e);
            // Freed and dropped, so a later start can try again.
            this.recorder.release();
            this.recorder = null;
        }
    }

    public final synchronized void stop() {
        if (recorder == null || !recording) return;

        if (recording) recorder.stop();
        recorder.release();
        recorder = null;
        recording = false;
    }
}
