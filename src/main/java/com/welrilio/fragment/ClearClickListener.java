/*
 * Hides the recording panel on click; unlike the cancel handler, it neither stops the recorder nor
 * removes queued progress callbacks.
 */
package com.welrilio.fragment;

import android.view.View;

final class ClearClickListener implements View.OnClickListener
{
	final ConversationFragment fragment;
	
	ClearClickListener(final ConversationFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		fragment.hideRecordLayout();
	}
}
