/*
 * Opens a chat in MainActivity from a key-value event, passing true as the third argument.
 */
package com.welrilio.gui;

import com.welrilio.communication.message.KeyValue;

final class OpenGroupChatRunnable
		implements Runnable {

	/**
	 * The key and value are read when the runnable runs, from the event captured at construction.
	 */
	final KeyValue event;
	final MainActivity activity;

	OpenGroupChatRunnable (final MainActivity activity,
							   final KeyValue event) {
		this.activity = activity;
		this.event = event;
	}

	@Override
	public final void run () {
		// The key and value are passed on unchanged; no state check happens here.
		activity.showPrivateChat (
				event.key,
				event.value,
				true);
	}
}
