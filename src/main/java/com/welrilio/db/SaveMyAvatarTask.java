/*
 * Stores the current user's avatar value through the application's DatabaseHelper on the thread
 * that runs the task.
 */
package com.welrilio.db;

import com.welrilio.WelriLioApplication;

public final class SaveMyAvatarTask implements Runnable {

    final DatabaseEventHandler manager;
    final String avatar;

    public SaveMyAvatarTask(DatabaseEventHandler man, String avatar) {
        this.manager = man;
        this.avatar = avatar;
    }

    @Override
    public final void run() {
        WelriLioApplication.getDatabaseHelper().saveMyAvatar(avatar);
    }
}
