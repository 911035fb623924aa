package com.welrilio.db;

import android.net.Uri;

import com.welrilio.WelriLioApplication;
import com.welrilio.model.User;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Class responsible for user table upsert
 */
final class UpsertUserTask implements Callable<Object> {

    /**
     * Database helper instance
     */
    final DatabaseHelper databaseHelper;

    /**
     * User login
     */
    final String login;

    /**
     * Username
     */
    final String username;

    /**
     * Value passed to the cache together with {@code true}
     */
    final boolean allowedByMe;

    /**
     * Value passed to the cache together with {@code false}
     */
    final boolean allowedByContact;

    /**
     * Creates new UpsertUserTask instance
     *
     * @param databaseHelper  database helper instance
     * @param login           user login
     * @param username        username
     * @param allowedByMe     value passed to the cache together with {@code true}
     * @param allowedByContact value passed to the cache together with {@code false}
     */
    UpsertUserTask(final DatabaseHelper databaseHelper,
                   final String login,
                   final String username,
                   final boolean allowedByMe,
                   final boolean allowedByContact) {
        this.databaseHelper = databaseHelper;
        this.login = login;
        this.username = username;
        this.allowedByMe = allowedByMe;
        this.allowedByContact = allowedByContact;
    }

    /**
     * When a row with this login exists, only a missing username is filled in; otherwise a new
     * user with an empty avatar file is stored in the table and the cache. Always returns null.
     */
    @Override
    public final Object call() throws IOException {

        // The cached user gets the new username and both flags even when the stored row keeps its
        // old username.
        User savedUser = databaseHelper.mDatabaseCache.getUser(login);
        if (savedUser != null) {
            savedUser.setUsername(username);
            databaseHelper.mDatabaseCache.setLocationPermission(true, login, login, allowedByMe);
            databaseHelper.mDatabaseCache.setLocationPermission(false, login, login, allowedByContact);
        }
        List<User> allUsers = databaseHelper.mUserDao.queryForAll();
        for (User user : allUsers) {
            // Exact, case-sensitive match; the first matching row ends the task.
            if (user.getLogin().equals(login)) {
                // An existing username is never overwritten in the table.
                if (user.getUsername() == null) {
                    user.setUsername(username);
                    databaseHelper.mUserDao.update(user);
                }
                return null;
            }
        }

        WelriLioApplication application = WelriLioApplication.getInstance();
        File avatarFile = new File(application.getFilesDir(), "/welrilio/avatars/" + login + ".jpeg");
        // Leaves an existing file as is; a missing avatars directory makes this throw IOException
        // out of call().
        avatarFile.createNewFile();

        User newUser = new User(login, username, new ArrayList<>());
        // A new user always starts with location disabled; the two flags only reach the cache
        // calls below.
        newUser.setLocationEnabled(false);
        newUser.setAvatar(Uri.fromFile(avatarFile).toString());

        databaseHelper.mUserDao.create(newUser);
        // Same pairing as for a cached user: true goes with allowedByMe, false with
        // allowedByContact.
        databaseHelper.mDatabaseCache.setLocationPermission(true, login, login, allowedByMe);
        databaseHelper.mDatabaseCache.setLocationPermission(false, login, login, allowedByContact);

        databaseHelper.mDatabaseCache.addUser(newUser);

        return null;
    }
}
