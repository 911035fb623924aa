/*
 * Asks the message's image view for a new layout pass, then posts an ImageRetryRunnable to that
 * view's queue. That runnable calls the adapter's layoutImage with the same holder, message and
 * ratio after the pass.
 */
package com.welrilio.fragment.adapter;

final class ImageLayoutRunnable implements Runnable {
    final MessageListAdapter owner;

    ImageLayoutRunnable( MessageListAdapter messageListAdapter, final MessageViewHolder holder, final ChatItem message, final float ratio ) {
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
        holder.imageView.requestLayout();
        // Bind the image again once the layout pass has run.
        holder.imageView.post( new ImageRetryRunnable( this ) );
    }
}
