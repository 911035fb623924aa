/*
 * Callback for one voice message in the chat list. It keeps the message, its view holder and the
 * adapter. When a duration arrives for that message's audio, it posts an AudioTimeUpdater to the
 * main thread, which writes the time into the holder.
 */
package com.welrilio.fragment.adapter;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.welrilio.media.DurationCallback;

/**
 * Receives a measured audio duration and shows it in the holder of one message.
 */
final class AudioDurationListener implements DurationCallback {
    final ChatItem message;

    final MessageListAdapter owner;

    AudioDurationListener( MessageListAdapter messageListAdapter, final ChatItem message, final MessageViewHolder holder ) {
        this.owner = messageListAdapter;
        this.message = message;
        this.holder = holder;
    }

    /**
     * This field is declared after the constructor but is still assigned inside it.
     */
    final MessageViewHolder holder;

    @Override
    public final void onDurationMeasured( final Uri audioUri, final int duration ) {
        // The holder may since show another message, so only a duration for this message's URI is
        // applied.
        if( Uri.parse( message.mediaPath ).equals( audioUri ) ) {
            // The view update is posted to the main looper because views may only be touched on
            // the UI thread.
            Handler handler = new Handler( Looper.getMainLooper() );
            // A new Handler is made for each callback, and the updater gets this listener along
            // with the measured duration.
            handler.post( new AudioTimeUpdater( this, duration ) );
        }
    }
}
