/*
 * Caches the avatar, name and place views of one member row; MembersAdapter stores it as the row's
 * tag so recycled rows skip findViewById.
 */
package com.welrilio.fragment;

import android.widget.ImageView;
import android.widget.TextView;

final class MemberViewHolder {
	public TextView place;

	public ImageView avatar;

	public TextView username;

	final MembersAdapter owner;

	MemberViewHolder(MembersAdapter peer) {
		owner = peer;
	}
}
