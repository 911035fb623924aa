package com.welrilio.gui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.welrilio.communication.ServiceBinder;

final class MainServiceConnection
		implements ServiceConnection {

	final MainActivity activity;

	MainServiceConnection (final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected (final ComponentName className,
										  final IBinder binder) {
		// The cast requires the bound service to return a ServiceBinder.
		activity.service =
				((ServiceBinder) binder).service;
		activity.serviceBound = true;

		// Reconnect and log in.
		activity.service.disconnect ();
		activity.service.connect ();
		activity.service.login ();

		// Publish the location setting if necessary.
		if (activity.needsLocationRefresh) {
			activity.needsLocationRefresh = false;

			activity.service.publishVCard ();
		}

		// Update the contacts.
		activity.service.syncContacts ();
		activity.service.requestGroupChatOccupants ();
	}

	@Override
	public final void onServiceDisconnected (final ComponentName className) {
		// Android calls this only when the connection is lost, not on unbind. service is cleared
		// so that callers check serviceBound.
		activity.serviceBound = false;
		activity.service = null;
	}
}
