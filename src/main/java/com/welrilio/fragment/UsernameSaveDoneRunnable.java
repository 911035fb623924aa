/*
 * Ends a username save on the settings screen by restoring the avatar views and clearing the
 * saving flag.
 */
package com.welrilio.fragment;

import android.view.View;

/**
 * Undoes the lock set by a username save: the avatar becomes clickable again, the overlay and
 * progress bar are hidden, and saving is cleared.
 */
final class UsernameSaveDoneRunnable implements Runnable {

    final SettingsFragment fragment;

    UsernameSaveDoneRunnable(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.avatar.setClickable(true);
        fragment.avatarDarkBackground.setVisibility(View.GONE);
        // Redraws the avatar so the removed dark overlay is no longer shown.
        fragment.avatar.invalidate();
        fragment.usernameProgressBar.setVisibility(View.GONE);
        fragment.saving = false;
    }
}
