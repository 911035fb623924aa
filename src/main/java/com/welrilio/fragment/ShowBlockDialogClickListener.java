/*
 * Opens the block confirmation: builds a BlockChatDialog carrying the fragment's
 * confirmBlockListener, stores it in the fragment's dialog field so ConfirmBlockClickListener can
 * dismiss it, and shows it in a new transaction under the tag dialog.
 */
package com.welrilio.fragment;

import android.app.FragmentTransaction;
import android.view.View;

import com.welrilio.fragment.dialog.BlockChatDialog;

final class ShowBlockDialogClickListener implements View.OnClickListener {
	final PrivateChatInfoFragment fragment;

	ShowBlockDialogClickListener(PrivateChatInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		FragmentTransaction fm = this.fragment.getFragmentManager().beginTransaction();
		this.fragment.dialog = BlockChatDialog
				.newInstance(this.fragment.confirmBlockListener);
		this.fragment.dialog.show(fm, "dialog");
	}
}
