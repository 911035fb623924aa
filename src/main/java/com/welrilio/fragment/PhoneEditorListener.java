/*
 * Handles the Done key on the phone field. If a RegistrationCallbacks listener is attached and
 * both the country code and number are non-empty, it calls registerUser with both strings;
 * otherwise it shows the registration error dialog. VerifyClickListener uses the same test.
 */
package com.welrilio.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.welrilio.R;
import com.welrilio.fragment.dialog.ErrorDialog;

final class PhoneEditorListener implements TextView.OnEditorActionListener {

    final VerifyPhoneFragment fragment;

    PhoneEditorListener(final VerifyPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {
        boolean ret = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Checks run left to right: the null listener first, and each getText null check
            // before its toString. The text is not trimmed, so a field holding only spaces passes.
            if (fragment.listener == null || fragment.countryCodeEdit.getText() == null || fragment.countryCodeEdit.getText().toString().equals("") || fragment.phoneEdit.getText() == null
                    || fragment.phoneEdit.getText().toString().equals("")) {
                ErrorDialog.newInstance(R.string.dialog_error_registration_title, R.string.dialog_error_registration_message).show(fragment.getFragmentManager(), "dialog");
            } else {
                fragment.listener.registerUser(fragment.countryCodeEdit.getText().toString(), fragment.phoneEdit.getText().toString());
            }
            // Done is consumed whether registration started or the error dialog showed. Any other
            // action returns false, so TextView's default handling still runs.
            ret = true;
        }
        return ret;
    }
}
