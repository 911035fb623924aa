/*
 * Refreshes one member of GroupChatInfoFragment's adapter in the background after a NameHolder
 * event. It finds the adapter entry by login and reads the stored user from the database. It
 * copies the name, avatar, location flag and address onto that entry, then posts a redraw to the
 * UI thread. Nothing happens before the adapter exists or when either user is missing.
 */
package com.welrilio.fragment;

import com.welrilio.AppPreferences;
import com.welrilio.R;
import com.welrilio.WelriLioApplication;
import com.welrilio.communication.message.NameHolder;
import com.welrilio.model.User;

final class UserUpdateThread extends Thread {
	final NameHolder event;

	final GroupChatInfoFragment fragment;

	UserUpdateThread(GroupChatInfoFragment fragment, NameHolder event) {
		this.fragment = fragment;
		this.event = event;
	}

	@Override
	public void run() {
		if (fragment.adapter != null) {
			// For the current user's own login, a redraw is posted first, before the entry update
			// below.
			if (event.name.equals(AppPreferences.getLogin())) {
				if (fragment.C != null) {
					fragment.C.runOnUiThread(new NotifyAdapterRunnable(this));
				}
			}
			User user = fragment.adapter.findUserByLogin(event.name);
			User userNew = WelriLioApplication.getDatabaseHelper().getUser(event.name);

			// Stops when the member is not listed or the database has no record for the login.
			if (user == null || userNew == null) {
				return;
			}

			// The current user keeps the "you" label rather than taking the stored username.
			if (user.getLogin().equals(AppPreferences.getLogin())) {
				user.setUsername(fragment.getString(R.string.marker_title_you));
			} else {
				user.setUsername(userNew.getUsername());
			}
			user.setAvatar(userNew.getAvatar());
			user.setLocationEnabled(userNew.isLocationEnabled());
			user.setAddress(userNew.getAddress());
			if (fragment.C != null) {
				fragment.C.runOnUiThread(new NotifyAdapterRunnableAfterUpdate(this));
			}
		}
	}
}
