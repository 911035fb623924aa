/*
 * Callable that sets a user's last-seen time through a given DatabaseHelper, writing first to the
 * user table and then to the cache.
 */
package com.welrilio.db;

import com.welrilio.model.User;

import java.io.IOException;
import java.sql.SQLException;
import java.util.concurrent.Callable;

final class SetUserLastSeenTask implements Callable<Object> {
    final DatabaseHelper helper;
    final String login;
    final long lastSeenTime;

    SetUserLastSeenTask(DatabaseHelper databaseHelper, String login, long lastSeenTime) {
        this.helper = databaseHelper;
        this.login = login;
        this.lastSeenTime = lastSeenTime;
    }

    @Override
    public final Object call() throws IOException, SQLException {
        // The host part of the login is removed first, and createOrGetUser makes a user row when
        // none exists.
        String simpleLogin = helper.getLoginWithoutHost(login);
        User user = helper.createOrGetUser(simpleLogin);
        user.setLastSeenTime(lastSeenTime);
        // The table is updated before the cache, so an exception here leaves the cache unchanged.
        // The result is always null.
        helper.mUserDao.update(user);
        helper.mDatabaseCache.updateUser(user);
        return null;
    }
}
