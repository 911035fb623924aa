/*
 * Posted to the UI thread by GroupChatInfoFragment.onUserLeftChatEvent after a member is removed,
 * so the member list redraws.
 */
package com.welrilio.fragment;

final class ChatInfoRefreshRunnable implements Runnable {
	final GroupChatInfoFragment owner;

	ChatInfoRefreshRunnable(GroupChatInfoFragment peer) {
		owner = peer;
	}

	@Override
	public void run() {
		owner.adapter.notifyDataSetChanged();
	}
}
