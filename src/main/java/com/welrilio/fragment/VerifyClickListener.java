/*
 * Click handler for the OK button of VerifyPhoneFragment. It calls registerUser with the raw
 * country-code and phone text when a listener is attached and both fields are non-empty. Otherwise
 * it shows the registration error dialog.
 */
package com.welrilio.fragment;

import android.view.View;

import com.welrilio.R;
import com.welrilio.fragment.dialog.ErrorDialog;

final class VerifyClickListener implements View.OnClickListener {

    final VerifyPhoneFragment fragment;

    VerifyClickListener(final VerifyPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        // Checks run left to right: the null listener first, then each getText null check before
        // its toString. Untrimmed spaces count as content.
        if (fragment.listener == null || fragment.countryCodeEdit.getText() == null || fragment.countryCodeEdit.getText().toString().equals("") || fragment.phoneEdit.getText() == null
                || fragment.phoneEdit.getText().toString().equals("")) {
            ErrorDialog.newInstance(R.string.dialog_error_registration_title, R.string.dialog_error_registration_message).show(fragment.getFragmentManager(), "dialog");
        } else {
            fragment.listener.registerUser(fragment.countryCodeEdit.getText().toString(), fragment.phoneEdit.getText().toString());
        }
    }
}
