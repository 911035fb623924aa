package com.welrilio.db;

import com.welrilio.model.User;

import java.io.IOException;
import java.sql.SQLException;
import java.util.concurrent.Callable;

/**
 * Class responsible for update user profile
 */
final class UpdateProfileTask implements Callable<Object> {

    /**
     * Database helper instance
     */
    final DatabaseHelper databaseHelper;

    /**
     * User login
     */
    final String login;

    /**
     * Avatar
     */
    final String avatar;

    /**
     * Username
     */
    final String username;

    /**
     * Flag of enabling location
     */
    final boolean locationEnabled;

    /**
     * Creates new UpdateProfileTask instance
     *
     * @param databaseHelper  database helper instance
     * @param login           user login
     * @param avatar          user avatar
     * @param username        user username
     * @param locationEnabled true when user want's to enable location
     */
    UpdateProfileTask(final DatabaseHelper databaseHelper,
                      final String login,
                      final String avatar,
                      final String username,
                      final boolean locationEnabled) {
        this.databaseHelper = databaseHelper;
        this.login = login;
        this.avatar = avatar;
        this.username = username;
        this.locationEnabled = locationEnabled;
    }

    /**
     * Overwrites avatar, username and location flag every time, with no null or change check.
     */
    @Override
    public final Object call() throws IOException, SQLException {
        // The user is looked up by the host-stripped login, while UpdateLocationTask passes its
        // login unchanged, so callers must agree on the stored form.
        String loginWithoutHost = databaseHelper.getLoginWithoutHost(login);
        User user = databaseHelper.createOrGetUser(loginWithoutHost);
        user.setAvatar(avatar);
        user.setUsername(username);
        user.setLocationEnabled(locationEnabled);
        databaseHelper.mUserDao.update(user);
        databaseHelper.mDatabaseCache.updateUser(user);

        return null;
    }
}
