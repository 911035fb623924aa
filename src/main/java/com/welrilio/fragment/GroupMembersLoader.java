package com.welrilio.fragment;

import android.content.Context;
import android.content.AsyncTaskLoader;

import com.welrilio.AppPreferences;
import com.welrilio.R;
import com.welrilio.db.DatabaseEventHandler;
import com.welrilio.model.User;

import java.util.List;

/**
 * Caches the last result in members. onStartLoading() redelivers a cached list and fetches again
 * only when members is null or takeContentChanged() is true.
 */
final class GroupMembersLoader extends AsyncTaskLoader<List<User>> {

	final GroupChatInfoFragment owner;

	private List<User> members;

	GroupMembersLoader(GroupChatInfoFragment owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void deliverResult(List<User> data) {
		deliverMembers(data);
	}

	// Chat members plus the current user, labelled as "you".
	@Override
	public List<User> loadInBackground() {
		DatabaseEventHandler.getInstance();
		// The returned list is appended to below, so it must be mutable.
		final List<User> members = DatabaseEventHandler.getGroupChatUsers(owner.chatId, true);
		final User user = DatabaseEventHandler.getUser(AppPreferences.getLogin());
		user.setUsername(owner.getString(R.string.marker_title_you));
		// Added last, so the current user appears at the bottom of the list with the "you" label.
		members.add(user);
		return members;
	}

	private void deliverMembers(List<User> data) {
		// A result is dropped entirely once the loader is reset. Otherwise it is cached, and passed
		// to super.deliverResult only while the loader is started.
		if (!isReset()) {
			members = data;
			if (isStarted())
				super.deliverResult(data);
		}
	}

	@Override
	protected void onStartLoading() {
		if (members != null) {
			deliverMembers(members);
		}

		if (takeContentChanged() || members == null) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
	protected void onReset() {
		cancelLoad();
		// Clearing the cache makes the next onStartLoading() fetch again.
		if (members != null) {
			members = null;
		}
	}
}
