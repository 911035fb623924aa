/*
 * UI-thread redraw of one user whose coordinates the location event handler has already written.
 */
package com.welrilio.fragment;

import com.welrilio.model.User;

final class UserUpdateTask implements Runnable
{
	final User user;
	final ChatMapFragment fragment;

	UserUpdateTask(final ChatMapFragment fragment, final User user)
	{
		this.fragment = fragment;
		this.user = user;
	}

	@Override
	public void run() { fragment.addUserMarker(user); }
}
