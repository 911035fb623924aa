/*
 * Shows an audio track's length as minutes and seconds in the message row and uses it as the
 * progress bar maximum. The play listener is attached only when the length is positive.
 */
package com.welrilio.fragment.adapter;

import android.widget.TextView;

/**
 * Runnable showing the duration of an audio track
 */
final class AudioTimeUpdater implements Runnable {
    final int durationMs;

    final AudioDurationListener owner;

    AudioTimeUpdater( AudioDurationListener durationListener, final int duration ) {
        this.owner = durationListener;
        this.durationMs = duration;
    }

    @Override
    public final void run() {
        // Seconds below ten are zero-padded: 75500 ms gives 75 s, shown as 1:15, while 65000 ms
        // gives 65 s, shown as 1:05.
        owner.holder.durationText.setText( ( durationMs / ( 60 * 1000 ) ) + ":"
                + ( ( durationMs / 1000 % 60 > 9 ) ? ( durationMs / 1000 % 60 ) : ( "0" + ( durationMs / 1000 % 60 ) ) ) );
        owner.holder.audioProgress.setMax( durationMs );
        if( durationMs > 0 ) {
            // Add play listener.
            owner.holder.audioCheckBox.setOnClickListener( new AudioPlayToggleListener( this ) );
        }
    }
}
