package com.welrilio.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.welrilio.AppPreferences;
import com.welrilio.R;
import com.welrilio.fragment.dialog.DialogType;
import com.welrilio.fragment.dialog.ErrorDialog;
import com.welrilio.utils.AppUtils;

/**
 * Saves the username when the field loses focus. It performs the same steps as
 * UsernameEditorListener.
 */
final class UsernameFocusListener implements View.OnFocusChangeListener {

    final SettingsFragment fragment;

    UsernameFocusListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(final View view, final boolean focus) {
        if (!focus) {
            InputMethodManager imm = (InputMethodManager) fragment.C.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(fragment.usernameEdit.getWindowToken(), 0);

            // The avatar stays locked until onUserSettingsSaved sees saving and posts
            // UsernameSaveDoneRunnable. The lock is applied even when listener is null.
            fragment.saving = true;
            fragment.usernameProgressBar.setVisibility(View.VISIBLE);
            fragment.avatar.setClickable(false);
            fragment.avatarDarkBackground.setVisibility(View.VISIBLE);
            if (fragment.listener != null) {
                if (fragment.usernameEdit.getText() != null) {
                    // The name is trimmed and written back so the field shows what is stored.
                    // Invalid names are not stored, but onSettingsChanged is still called.
                    String username = fragment.usernameEdit.getText().toString().trim();
                    fragment.usernameEdit.setText(username);
                    if (AppUtils.isValidName(username)) {
                        AppPreferences.setUsername(username);
                    } else {
                        ErrorDialog.newInstance(DialogType.DIALOG_TYPE_INFO, R.string.dialog_error_username_title, R.string.dialog_error_username_message).show(fragment.getFragmentManager(), "dialog");
                    }
                    fragment.listener.onSettingsChanged();
                }
            }
        }
    }
}
