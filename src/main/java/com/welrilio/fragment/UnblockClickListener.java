/*
 * Unblocks the contact: shows the Block button, removes our side from the roster block status so
 * both becomes from and anything else becomes none, sends the chat packet with false and stores
 * the new status, which must be computed before it is overwritten.
 */
package com.welrilio.fragment;

import android.view.View;

import com.welrilio.gui.MainActivity;

final class UnblockClickListener implements View.OnClickListener {
	final PrivateChatInfoFragment fragment;

	UnblockClickListener(PrivateChatInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		this.fragment.showBlockButton();
		String status = ((MainActivity) this.fragment.C)
				.getRosterBlockStatus(this.fragment.user.getLogin()).equals(
				"both") ? "from" : "none";
		((MainActivity) this.fragment.C).sendChatPacket(this.fragment.user
				.getLogin(), false);
		((MainActivity) this.fragment.C).setRosterBlockStatus(this.fragment.user
				.getLogin(), status);
	}
}
