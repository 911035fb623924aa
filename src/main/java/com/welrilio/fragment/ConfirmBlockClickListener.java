package com.welrilio.fragment;

import android.view.View;

import com.welrilio.gui.MainActivity;

final class ConfirmBlockClickListener implements View.OnClickListener {
	final PrivateChatInfoFragment fragment;

	ConfirmBlockClickListener(PrivateChatInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		this.fragment.showUnblockButton();
		this.fragment.dialog.dismiss();
		// Blocking adds our side: "from" becomes "both" and anything else becomes "to". The dialog
		// is dismissed first, so it cannot be confirmed twice.
		String status = ((MainActivity) this.fragment.C)
				.getRosterBlockStatus(this.fragment.user.getLogin()).equals(
				"from") ? "both" : "to";
		((MainActivity) this.fragment.C).sendChatPacket(this.fragment.user
				.getLogin(), true);
		((MainActivity) this.fragment.C).setRosterBlockStatus(this.fragment.user
				.getLogin(), status);
	}
}
