package com.welrilio.fragment.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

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
	public final Object d() {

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
                title = user != null ? user.getUsername() : h.getResources().getString(R.string.unknown);
            } else {
                usersList = DatabaseEventHandler.getGroupChatUsers(key, true);
                title = DatabaseEventHandler.getGroupChatName(key);
            }
        } else {
            // Global chat
            usersList = DatabaseEventHandler.getAllChatUsers();
            title = h.getResources().getString(R.string.actionbar_map_title);
        }

		return usersList;
	}

	@Override
    @SuppressWarnings("unchecked")
    public final void a(Object data) {
    	// Unchecked cast, since d() only ever returns a List<User>.
    	final List<User> fetchedUsers = (List<User>) data;
    	if (k) {
            // The Loader has been reset; don't do anything and don't hold any reference to the data!
            return;
    	}
    	
    	// Kept so the last result can be released when the loader is reset.
    	users = fetchedUsers;

    	if (i) {
            // Loader has been started and not stopped
    		super.a(fetchedUsers);
    	}
    }

	@Override
	protected final void f() {
		g();
	}
	
	@Override
    protected final void i() {
		b();
	}

    @Override
    protected final void k() {
		b();
		if (users != null) {
			users = null;
		}
	}
}
