/*
 * Holds a view holder, message and ratio fixed at construction and hands them to the adapter's
 * layoutImage when run, so that call can be queued as a Runnable instead of made at once.
 */
package com.welrilio.fragment.adapter;

/**
 * Runnable binding an image to a message view
 */
final class ImageLoadRunnable implements Runnable {
    final MessageListAdapter owner;

    ImageLoadRunnable( MessageListAdapter messageListAdapter, final MessageViewHolder holder, final ChatItem message, final float ratio ) {
        this.owner = messageListAdapter;
        this.holder = holder;
        this.message = message;
        this.ratio = ratio;
    }

    final MessageViewHolder holder;
    final ChatItem message;
    final float ratio;

    @Override
    public final void run() {
        owner.layoutImage( holder, message, ratio );
    }
}
