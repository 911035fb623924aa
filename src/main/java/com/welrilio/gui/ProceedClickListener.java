package com.welrilio.gui;

import android.content.Intent;
import android.view.View;

final class ProceedClickListener
		implements View.OnClickListener {

	final WelcomeActivity activity;

	ProceedClickListener (final WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick (final View view) {
		// Proceed with a new activity.
		final Intent openRegistration = new Intent (
				activity,
				RegisterActivity.class);

		activity.startActivity (openRegistration);
		// Finishing keeps the welcome screen off the back stack, so Back from registration does
		// not return to it.
		activity.finish ();
	}
}
