/*
 * Stores the location-sharing choice whenever onRadio changes. It calls setLocationShared on the
 * host MainView with this chat, the current login and the new state, then relabels the toggle.
 */
package com.welrilio.fragment;

import android.widget.CompoundButton;

import com.welrilio.AppPreferences;

final class LocationCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final GroupChatInfoFragment owner;

	LocationCheckedListener(GroupChatInfoFragment peer) {
		owner = peer;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.listener.setLocationShared(owner.chatId, AppPreferences.getLogin(), isChecked);
		owner.updateToggleText(isChecked);
	}
}
