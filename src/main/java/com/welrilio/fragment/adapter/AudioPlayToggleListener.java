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
    /**
     * Toggles playback of one message through the single player shared on the adapter.
     */
    final AudioTimeUpdater owner;

    AudioPlayToggleListener( AudioTimeUpdater audioTimeUpdater ) {
        this.owner = audioTimeUpdater;
    }

    /** Actually handles button click */
    @Override
    public final void onClick( final View checkBox ) {
        CheckBox cb = ( (CheckBox)checkBox );
        if( cb.isChecked() ) {
            // Only one player exists per adapter. Checking another message's button stops and
            // releases the previous track first.
            if( owner.owner.owner.player != null && !owner.owner.message.audioUri.equals( owner.owner.owner.playingAudioUri ) ) {
                if( owner.owner.owner.player.isPlaying() ) {
                    owner.owner.owner.player.stop();
                }
                owner.owner.owner.player.release();
                owner.owner.owner.player = null;
                owner.owner.owner.playingAudioUri = null;
            }
            try {
                // A null player means nothing is loaded. A new one is prepared asynchronously, and
                // AudioPreparedListener starts it.
                if( owner.owner.owner.player == null ) {
                    owner.owner.owner.playingAudioUri = owner.owner.message.audioUri;
                    File audioFile = new File( Uri.parse( owner.owner.owner.playingAudioUri ).getPath() );
                    FileInputStream is = new FileInputStream( audioFile );
                    owner.owner.owner.player = new MediaPlayer();
                    owner.owner.owner.player.setDataSource( is.getFD() );
                    owner.owner.owner.player.setOnCompletionListener( new AudioCompletionListener( this ) );
                    owner.owner.owner.player.setOnPreparedListener( new AudioPreparedListener( this ) );
                    owner.owner.owner.player.prepareAsync();
                }
            } catch( Exception e ) {
                // Any failure while opening the file or setting the data source ends in this
                // toast.
                Toast.makeText( owner.owner.owner.context, "audio problem", Toast.LENGTH_LONG ).show();
            }
        } else {
            // Unchecking only pauses; the player and playingAudioUri are both kept.
            if( owner.owner.owner.player != null ) {
                owner.owner.owner.player.pause();
            }
        }
    }
}
