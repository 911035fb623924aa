/*
 * UI-thread redraw of one user who left the chat; the hidden flag, set beforehand, keeps the new
 * pins invisible.
 */
package com.welrilio.fragment;

import com.welrilio.model.User;

final class UserRefreshTask implements Runnable
{
	final User user;
	final ChatMapFragment fragment;

	UserRefreshTask(final ChatMapFragment fragment, final User user)
	{
		this.fragment = fragment;
		this.user = user;
	}

	@Override
	public void run()
	{
		fragment.addUserMarker(user);
	}
}
