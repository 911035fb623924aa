package com.welrilio.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Opens the terms and conditions page in an external viewer.
 */
final class TermsClickListener implements View.OnClickListener {

    final SettingsFragment fragment;

    TermsClickListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/termsandconditions/"));
        Fragment host = fragment;
        // An activity is required to start the intent, so a detached fragment fails here.
        if (host.C == null) {
            throw new IllegalStateException("Fragment " + host + " not attached to Activity");
        }
        host.C.a(host, i, -1);
    }
}
