/*
 * Plays or pauses one message's audio track from its play check box, using the single MediaPlayer
 * and playingPath held on the list adapter, so only one track is loaded at a time. Checking the
 * box either resumes a kept player for this path or builds a new one from the message's media
 * path. AudioPreparedListener starts the new player once it is ready, and AudioCompletionListener
 * releases it when the track ends. Unchecking only pauses.
 */
package com.welrilio.fragment.adapter;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;

/**
 * Listener handling play button click
 */
final class AudioPlayToggleListener implements View.OnClickListener {
    final AudioTimeUpdater owner;

    AudioPlayToggleListener( AudioTimeUpdater audioTimeUpdater ) {
        this.owner = audioTimeUpdater;
    }

    /** Actually handles button click */
    @Override
    public final void onClick( final View checkBox ) {
        CheckBox cb = (CheckBox)checkBox;
        if( cb.isChecked() ) {
            // A player bound to another message's path is stopped and released so this message can
            // take over the shared player. A player for this same path survives so it can be
            // resumed below.
            if( owner.owner.owner.mediaPlayer != null && !owner.owner.message.mediaPath.equals( owner.owner.owner.playingPath ) ) {
                if( owner.owner.owner.mediaPlayer.isPlaying() ) {
                    owner.owner.owner.mediaPlayer.stop();
                }
                owner.owner.owner.mediaPlayer.release();
                owner.owner.owner.mediaPlayer = null;
                owner.owner.owner.playingPath = null;
            }
            try {
                // A null player means nothing is loaded. A new one is prepared asynchronously, and
                // AudioPreparedListener starts it. A kept player is this track, paused: it resumes.
                if( owner.owner.owner.mediaPlayer != null ) {
                    owner.owner.owner.mediaPlayer.start();
                } else {
                    owner.owner.owner.playingPath = owner.owner.message.mediaPath;
                    File audioFile = new File( Uri.parse( owner.owner.owner.playingPath ).getPath() );
                    FileInputStream is = new FileInputStream( audioFile );
                    owner.owner.owner.mediaPlayer = new MediaPlayer();
                    owner.owner.owner.mediaPlayer.setDataSource( is.getFD() );
                    // Once setDataSource has taken the descriptor, the player no longer needs the
                    // stream, so it is closed right away.
                    is.close();
                    owner.owner.owner.mediaPlayer.setOnCompletionListener( new AudioCompletionListener( this ) );
                    owner.owner.owner.mediaPlayer.setOnPreparedListener( new AudioPreparedListener( this ) );
                    owner.owner.owner.mediaPlayer.prepareAsync();
                }
            } catch( Exception e ) {
                // Any exception while opening the file or setting up the player, such as a missing
                // file, ends in this toast and no playback.
                Toast.makeText( owner.owner.owner.context, "audio problem", Toast.LENGTH_LONG ).show();
            }
        } else {
            // Unchecking only pauses; the player and playingPath are both kept for the resume.
            if( owner.owner.owner.mediaPlayer != null ) {
                owner.owner.owner.mediaPlayer.pause();
            }
        }
    }
}
