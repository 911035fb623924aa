/*
 * Runs after every edit of either the country-code field or the phone field of
 * VerifyPhoneFragment. It enables okButton when both fields have non-null text.
 */
package com.welrilio.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class PhoneTextWatcher implements TextWatcher {

    final VerifyPhoneFragment fragment;

    PhoneTextWatcher(final VerifyPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        // ret starts true, and a null Editable on either field is the only case that turns it
        // false.
        boolean ret = true;
        if (fragment.countryCodeEdit.getText() == null || fragment.phoneEdit.getText() == null) {
            ret = false;
        } else {
            String code = fragment.countryCodeEdit.getText().toString();
            String number = fragment.phoneEdit.getText().toString();
            if (code.length() <= 1 || number.length() <= 0) {
                // the button stays enabled; the fields are validated on submit
            }
        }
        // Applied on each edit, so the button state always follows the latest text of both fields.
        fragment.okButton.setEnabled(ret);
    }
}
