package com.welrilio.gui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Informs the user when there is no Internet connection.
 */
public final class ConnectivityReceiver
		extends BroadcastReceiver {

	final RegisterActivity activity;

	/**
	 * Creates the receiver.
	 *
	 * @param activity Currently running instance.
	 */
	public ConnectivityReceiver (final RegisterActivity activity) {
		this.activity = activity;
	}

	/**
	 * Every connectivity broadcast rechecks the active network; updateInternetDialog decides
	 * whether to show or close the dialog.
	 */
	@Override
	public final void onReceive (final Context context, final Intent intent) {
		activity.updateInternetDialog ();
	}
}
