/*
 * Holds a login, display name and two flags from its constructor and passes them unchanged to
 * saveUserWithWelrilio when run.
 */
package com.welrilio.db;

import com.welrilio.WelriLioApplication;

/**
 * Saves or updates a user together with the two location permission flags on a background thread.
 */
public final class SaveUserTask implements Runnable {

    final DatabaseEventHandler manager;
    final String login;
    final String displayName;
    final boolean allowedByMe;
    final boolean allowedByContact;

    public SaveUserTask(DatabaseEventHandler databaseManager, String login, String displayName, boolean allowedByMe, boolean allowedByContact) {
        this.manager = databaseManager;
        this.login = login;
        this.displayName = displayName;
        this.allowedByMe = allowedByMe;
        this.allowedByContact = allowedByContact;
    }

    @Override
    public final void run() {
        // allowedByMe comes before allowedByContact; swapping them at a call site would store each
        // permission in the other's place.
        WelriLioApplication.getDatabaseHelper().saveUserWithWelrilio(login, displayName, allowedByMe, allowedByContact);
    }
}
