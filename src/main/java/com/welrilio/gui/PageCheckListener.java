package com.welrilio.gui;

import android.app.FragmentManager;
import android.widget.RadioGroup;

import com.welrilio.R;

final class PageCheckListener
		implements RadioGroup.OnCheckedChangeListener {

	final MainActivity activity;

	PageCheckListener (final MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Each tab change clears the back stack before showing that tab's page, so Back never returns
	 * to another tab's screens. An unknown id only clears the stack.
	 */
	@Override
	public final void onCheckedChanged (final RadioGroup group,
										final int checkedId) {
		// Checks fired while the activity is finishing are ignored.
		if (activity.isFinishing ())
			return;

		// Remove the back stack (1: pop inclusive).
		activity.fragmentManager.popBackStack (null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

		// Load the correct fragment.
		switch (checkedId) {
			case R.id.radio_maps:
				// Show the map.
				activity.showMapFragment ();
				break;

			case R.id.radio_chats:
				// Show all conversations.
				activity.showChatsFragment ();
				break;

			case R.id.radio_contacts:
				// Show the contact list.
				activity.showContactsFragment ();
				break;

			case R.id.radio_settings:
				// Show the preference page.
				activity.showSettingsFragment ();
				break;
		}
	}
}
