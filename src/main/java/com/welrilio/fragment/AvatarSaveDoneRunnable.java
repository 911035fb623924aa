/*
 * Ends an avatar upload on the settings screen by re-enabling and recolouring the username fields,
 * reloading the avatar, hiding the progress bar and clearing the upload flag.
 */
package com.welrilio.fragment;

import android.view.View;

import com.welrilio.R;

/**
 * Undoes the lock set by uploadAvatar. It also reloads the avatar from the preferences so the new
 * image is shown.
 */
final class AvatarSaveDoneRunnable implements Runnable {

    final SettingsFragment fragment;

    AvatarSaveDoneRunnable(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.usernameEdit.setEnabled(true);
        fragment.usernameEdit.setTextColor(fragment.getResources().getColor(R.color.base_blue));
        fragment.usernameText.setTextColor(fragment.getResources().getColor(R.color.base_blue));
        fragment.refreshAvatar();
        fragment.avatarProgressBar.setVisibility(View.GONE);
        // This runnable only ever sets the flag to false; the code that sets it to true lives
        // elsewhere on the fragment.
        fragment.uploadingAvatar = false;
    }
}
