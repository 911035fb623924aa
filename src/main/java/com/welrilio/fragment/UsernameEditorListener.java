/*
 * Handles the Done key on the settings username field. It first sets saving and locks the avatar
 * behind a progress bar. Then, if a listener is attached, it trims the name and writes it back.
 * The name is stored when AppUtils.isValidName accepts it, and an error dialog shows otherwise.
 * onSettingsChanged is called either way. UsernameFocusListener runs the same steps when the field
 * loses focus.
 */
package com.welrilio.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.welrilio.AppPreferences;
import com.welrilio.R;
import com.welrilio.fragment.dialog.DialogType;
import com.welrilio.fragment.dialog.ErrorDialog;
import com.welrilio.utils.AppUtils;

final class UsernameEditorListener implements TextView.OnEditorActionListener {

    final SettingsFragment fragment;

    UsernameEditorListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {
        boolean ret = false;
        // Other editor actions leave the flags and views untouched.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // The lock is released only by UsernameSaveDoneRunnable, once onUserSettingsSaved runs
            // with saving set.
            fragment.saving = true;
            // The lock is applied before the listener check, so it is in place even when no
            // activity is attached.
            fragment.usernameProgressBar.setVisibility(View.VISIBLE);
            fragment.avatar.setClickable(false);
            fragment.avatarDarkBackground.setVisibility(View.VISIBLE);
            if (fragment.listener != null) {
                if (fragment.usernameEdit.getText() != null) {
                    String username = fragment.usernameEdit.getText().toString().trim();
                    // Writing back the trimmed text makes the field show exactly what is checked
                    // and stored; for example, "  abc " becomes "abc".
                    fragment.usernameEdit.setText(username);
                    if (AppUtils.isValidName(username)) {
                        AppPreferences.setUsername(username);
                    } else {
                        // A rejected name is not stored, and the field keeps the trimmed text that
                        // failed the check.
                        ErrorDialog.newInstance(DialogType.DIALOG_TYPE_INFO, R.string.dialog_error_username_title, R.string.dialog_error_username_message).show(fragment.getFragmentManager(), "dialog");
                    }
                    // Called for accepted and rejected names alike.
                    fragment.listener.onSettingsChanged();
                }
            }
        }
        // ret is always false, so TextView still applies its default Done handling after this
        // listener runs.
        return ret;
    }
}
