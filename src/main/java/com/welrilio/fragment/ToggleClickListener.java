package com.welrilio.fragment;

import android.view.View;

/**
 * Click handler that asks the owning fragment to open or close the record panel.
 */
final class ToggleClickListener implements View.OnClickListener
{
	final ConversationFragment fragment;
	
	/**
	 * Holds the fragment so the click can reach its record panel.
	 */
	ToggleClickListener(final ConversationFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		fragment.toggleRecordLayout();
	}
}
