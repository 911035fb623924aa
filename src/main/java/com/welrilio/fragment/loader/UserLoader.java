package com.welrilio.fragment.loader;

import android.content.Context;
import android.content.AsyncTaskLoader;

import com.welrilio.R;
import com.welrilio.db.DatabaseEventHandler;
import com.welrilio.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a chat's users together with a display title on a background thread.
 */
public final class UserLoader extends AsyncTaskLoader {
	
	private final String key;
	private final boolean groupMode;
	
	private List<User> users;
	
	public String title;

	public UserLoader(Context context, String key, boolean groupMode) {
		super(context);

		this.key = key;
		this.groupMode = groupMode;
	}
	
	@Override
	public final Object loadInBackground() {

        List<User> usersList;

        // A null key means the global chat. Otherwise groupMode picks between a single user and a
        // group.
        if (key != null) {
            // One-to-one conversation
            if (!groupMode) {
                usersList = new ArrayList<User>(1);
                final User user = DatabaseEventHandler.getUser(key);
                // A user not stored (yet) gives an empty list.
                if (user != null) {
                    usersList.add(user);
                }

                // title is written during the load alongside the list, so read it only after a
                // result has arrived.
                title = user != null ? user.getUsername() : getContext().getResources().getString(R.string.unknown);
            } else {
                usersList = DatabaseEventHandler.getGroupChatUsers(key, true);
                title = DatabaseEventHandler.getGroupChatName(key);
            }
        } else {
            // Global chat
            usersList = DatabaseEventHandler.getAllChatUsers();
            title = getContext().getResources().getString(R.string.actionbar_map_title);
        }

		return usersList;
	}

	@Override
    @SuppressWarnings("unchecked")
    public final void deliverResult(Object data) {
    	// Unchecked cast, since loadInBackground() only ever returns a List<User>.
    	final List<User> fetchedUsers = (List<User>) data;
    	if (isReset()) {
            // The Loader has been reset; don't do anything and don't hold any reference to the data!
            return;
    	}
    	
    	// Kept so the last result can be released when the loader is reset.
    	users = fetchedUsers;

    	if (isStarted()) {
            // Loader has been started and not stopped
    		super.deliverResult(fetchedUsers);
    	}
    }

	@Override
	protected final void onStartLoading() {
		forceLoad();
	}
	
	@Override
    protected final void onStopLoading() {
		cancelLoad();
	}

    @Override
    protected final void onReset() {
		cancelLoad();
		if (users != null) {
			users = null;
		}
	}
}
