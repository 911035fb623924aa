/*
 * Handler callback that redraws one user's marker so its last-seen text stays current; that redraw
 * schedules the next refresh.
 */
package com.welrilio.fragment;

import com.welrilio.model.User;

final class LastSeenRefreshTask implements Runnable
{
	final User user;
	final ChatMapFragment fragment;

	LastSeenRefreshTask(final ChatMapFragment fragment, final User user)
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
