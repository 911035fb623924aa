/*
 * Sends the recorded voice file to the open chat. It first releases the shared player, then asks
 * the listener to send the file, then hides the recording panel; the panel is hidden even when no
 * listener is set.
 */
package com.welrilio.fragment;

import android.view.View;

import com.welrilio.WelriLioApplication;
import com.welrilio.media.AudioPlayer;

import java.io.File;

final class SendFileClickListener implements View.OnClickListener
{
	final ConversationFragment fragment;
	
	SendFileClickListener(final ConversationFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		AudioPlayer.getInstance().release();
		// java.io.File resolves the child "/welrilio/sent/" plus recordFileName beneath the app's
		// files directory, despite the leading slash.
		if(fragment.listener != null)
			fragment.listener.sendAudio(ConversationFragment.chatLogin, new File(WelriLioApplication.getInstance()
				.getFilesDir(), "/welrilio/sent/" + fragment.recordFileName), fragment.groupChat);
		fragment.hideRecordLayout();
	}
}
