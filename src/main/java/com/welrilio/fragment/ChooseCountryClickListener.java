/*
 * Starts ChooseCountryActivity with the current countryId as ARG_COUNTRY_ID. The result comes back
 * to VerifyPhoneFragment.onActivityResult, which reads the chosen name, id and code from it.
 */
package com.welrilio.fragment;

import android.content.Intent;
import android.view.View;

import com.welrilio.gui.ChooseCountryActivity;

final class ChooseCountryClickListener implements View.OnClickListener {

    final VerifyPhoneFragment fragment;

    ChooseCountryClickListener(final VerifyPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        Intent intent = new Intent(fragment.C, ChooseCountryActivity.class);
        intent.putExtra("ARG_COUNTRY_ID", fragment.countryId);
        fragment.startActivityForResult(intent, 0);
    }
}
