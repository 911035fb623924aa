package com.welrilio.fragment;

import android.content.Context;
import android.content.AsyncTaskLoader;

import com.welrilio.db.DatabaseEventHandler;
import com.welrilio.model.User;

import java.util.List;

/**
 * Keeps the last loaded list so a later onStartLoading() can hand it over again without reloading.
 */
final class UsersLoader extends AsyncTaskLoader {

    /** All the users fetched by this loader thread. */
    private List<User> users;

    /** Parent fragment instance. */
    final CreateGroupFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment parent fragment.
     * @param context context of the parent fragment.
     */
    UsersLoader(final CreateGroupFragment fragment, final Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public Object loadInBackground() {

        // Get username list to show to the user via the cursor.
        DatabaseEventHandler db = DatabaseEventHandler.getInstance();

        return db.getOtherWelriLioUsers();
    }

    @Override
    public void deliverResult(Object users) {
        setUsers((List) users);
    }

    /**
     * Cache the loaded results of this loader.
     *
     * @param users list of users.
     */
    private void setUsers(List<User> users) {
        // The Loader has been reset; ignore the result.
        if (isReset()) {
            return;
        }

        this.users = users;

        if (isStarted()) {
            super.deliverResult(users);
        }
    }

    @Override
    protected void onStartLoading() {
        // A cached list is handed over first. A reload follows whenever takeContentChanged() is true or nothing is
        // cached.
        if (users != null) {
            setUsers(users);
        }

        if (takeContentChanged() || users == null) {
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

        // Dropping the cache means the next onStartLoading() always reloads.
        if (users != null) {
            users = null;
        }
    }
}
