package com.welrilio.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the terms and conditions page in an external viewer, from the settings page or from the
 * welcome screen.
 */
public final class TermsClickListener implements View.OnClickListener {

    final SettingsFragment fragment;

    /**
     * The welcome screen; null when the settings page opens the terms.
     */
    final Activity activity;

    TermsClickListener(final SettingsFragment fragment) {
        this.fragment = fragment;
        this.activity = null;
    }

    public TermsClickListener(final Activity activity) {
        this.fragment = null;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/termsandconditions/"));
        if (activity != null) {
            activity.startActivity(i);
            return;
        }
        Fragment host = fragment;
        // An activity is required to start the intent, so a detached fragment fails here.
        if (host.getActivity() == null) {
            throw new IllegalStateException("Fragment " + host + " not attached to Activity");
        }
        host.getActivity().startActivityFromFragment(host, i, -1);
    }
}
