package com.welrilio.gui;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.welrilio.R;
import com.welrilio.fragment.TermsClickListener;

public class WelcomeActivity
		extends Activity {

	/**
	 * Open the next activity.
	 */
	private Button agreeButton;

	/**
	 * Links to the terms and conditions.
	 */
	private TextView termsText;

	@Override
	protected void onCreate (final Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.activity_welcome);

		// getActionBar may return null, so the bar is hidden only when there is one.
		if (getActionBar () != null) {
			getActionBar ().hide ();
		}

		// Find the children.
		agreeButton = (Button) findViewById (R.id.agree);
		termsText = (TextView) findViewById (R.id.terms_conditions);

		// Set the font.
		final Typeface lato = Typeface.createFromAsset (
				getAssets (),
				"fonts/lato-regular.ttf");
		agreeButton.setTypeface (lato);
		termsText.setTypeface (lato);

		// Agreeing opens registration and finishes this screen; the terms text has its own
		// listener.
		agreeButton.setOnClickListener (new ProceedClickListener (this));
		termsText.setOnClickListener (new TermsClickListener (this));
	}
}
