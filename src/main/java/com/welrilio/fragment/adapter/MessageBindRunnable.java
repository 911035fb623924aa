/*
 * Holds a view holder and message fixed at construction and passes them to the adapter's loadImage
 * when run, so that call can be queued instead of made at once.
 */
package com.welrilio.fragment.adapter;

/**
 * Runnable binding a message to a message view
 */
final class MessageBindRunnable implements Runnable {
	final MessageListAdapter owner;

    MessageBindRunnable( MessageListAdapter messageListAdapter, final MessageViewHolder holder, final ChatItem message ) {
		this.owner = messageListAdapter;
		this.holder = holder;
		this.message = message;
	}

	final MessageViewHolder holder;
    final ChatItem message;

	@Override
	public final void run() {
		owner.loadImage( holder, message );
	}
}
