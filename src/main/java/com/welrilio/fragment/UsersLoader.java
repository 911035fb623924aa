package com.welrilio.fragment;

import android.content.Context;
import android.support.v4.a.a;

import com.welrilio.db.DatabaseEventHandler;
import com.welrilio.model.User;

import java.util.List;

/**
 * Keeps the last loaded list so a later f() can hand it over again without reloading.
 */
final class UsersLoader extends a {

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
    public Object d() {

        // Get username list to show to the user via the cursor.
        DatabaseEventHandler db = DatabaseEventHandler.getInstance();

        return db.getOtherWelriLioUsers();
    }

    @Override
    public void a(Object users) {
        setUsers((List) users);
    }

    /**
     * Cache the loaded results of this loader.
     *
     * @param users list of users.
     */
    private void setUsers(List<User> users) {
        // The Loader has been reset; ignore the result.
        if (k) {
            return;
        }

        this.users = users;

        if (i) {
            super.a(users);
        }
    }

    @Override
    protected void f() {
        // A cached list is handed over first. A reload follows whenever l() is true or nothing is
        // cached.
        if (users != null) {
            setUsers(users);
        }

        if (l() || users == null) {
            g();
        }
    }

    @Override
    protected void i() {
        b();
    }

    @Override
    protected void k() {
        b();

        // Dropping the cache means the next f() always reloads.
        if (users != null) {
            users = null;
        }
    }
}
