/*
 * Applies a profile change on the UI thread after onVCardUpdateEvent has stored the new nickname
 * and flag on the User. In a one-to-one chat the action bar title becomes the nickname, and in
 * every case the user's marker is rebuilt.
 */
package com.welrilio.fragment;

import android.app.Activity;

import com.welrilio.communication.message.Avatar;
import com.welrilio.model.User;
import com.welrilio.utils.AppUtils;

final class VCardUpdateTask implements Runnable
{
	final Avatar event;
	final User user;
	final ChatMapFragment fragment;

	VCardUpdateTask(final ChatMapFragment fragment, final Avatar event, final User user)
	{
		this.fragment = fragment;
		this.event = event;
		this.user = user;
	}

	@Override
	public void run()
	{
		// one-to-one chat: the title shows the chatter's nickname
		if (!fragment.isSelfOnly && !fragment.isGroupChat)
		{
			Activity activity = fragment.getActivity();
			if (activity.getActionBar() != null)
				activity.getActionBar().setTitle(AppUtils.createStyledText(activity, event.nickname));
		}

		fragment.addUserMarker(user);
	}
}
