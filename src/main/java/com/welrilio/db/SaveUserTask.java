package com.welrilio.db;

import com.welrilio.WelriLioApplication;

/**
 * Saves or updates a user together with the isWelriLio and location flags on a background thread.
 */
public final class SaveUserTask implements Runnable {

    final DatabaseEventHandler manager;
    final String login;
    final String displayName;
    final boolean isWelriLio;
    final boolean isLocationEnabled;

    public SaveUserTask(DatabaseEventHandler databaseManager, String login, String displayName, boolean isWelriLio, boolean isLocationEnabled) {
        this.manager = databaseManager;
        this.login = login;
        this.displayName = displayName;
        this.isWelriLio = isWelriLio;
        this.isLocationEnabled = isLocationEnabled;
    }

    @Override
    public final void run() {
        WelriLioApplication.getDatabaseHelper().saveUserWithWelrilio(login, displayName, isWelriLio, isLocationEnabled);
    }
}
