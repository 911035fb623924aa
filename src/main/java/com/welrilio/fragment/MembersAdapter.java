/*
 * Feeds the member rows of GroupChatInfoFragment's list from a private copy of the loaded users.
 * Each row shows the avatar, the name and a place that is revealed only where GPS sharing with
 * that member is allowed.
 */
package com.welrilio.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrilio.R;
import com.welrilio.WelriLioApplication;
import com.welrilio.model.User;

import java.util.ArrayList;
import java.util.List;

final class MembersAdapter extends BaseAdapter {

	/**
	 * Mutated in place by the fragment's event handlers (remove, field updates), then redrawn via
	 * notifyDataSetChanged.
	 */
	final List<User> members;

	private final Context context;

	private String unknownText;

	final GroupChatInfoFragment fragment;

	public MembersAdapter(GroupChatInfoFragment peer, Context context, List<User> members) {
		fragment = peer;
		// The copy keeps removals here from altering the list the loader handed in.
		this.members = new ArrayList<User>(members.size());
		this.members.addAll(members);

		this.context = context;

		this.unknownText = context.getResources().getString(R.string.unknown);
	}

	@Override
	public int getCount() {
		return members.size();
	}

	/**
	 * Linear scan that returns the first member whose login matches, or null; login must be
	 * non-null.
	 */
	public User findUserByLogin(String login) {
		for (User user : members) {
			if (login.equals(user.getLogin())) {
				return user;
			}
		}

		return null;
	}

	private User getUserAt(int position) {
		return members.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getUserAt(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when a member is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MemberViewHolder holder;

		// Inflates and wires a new row only when there is no recycled view to reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_group_chat_info, parent, false);

			holder = new MemberViewHolder(this);

			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.username = (TextView) convertView.findViewById(R.id.username);
			holder.place = (TextView) convertView.findViewById(R.id.place);

			holder.username.setTypeface(fragment.boldFont);
			holder.place.setTypeface(fragment.regularFont);

			convertView.setTag(holder);
		} else {
			holder = (MemberViewHolder) convertView.getTag();
		}

		User user = getUserAt(position);
		ImageLoader.getInstance().displayImage(user.getAvatar(), holder.avatar);
		holder.username.setText(user.getUsername());

		// The address is shown only if sharing is allowed between this chat and the member;
		// otherwise, or with no address, the row shows the unknown text.
		if (WelriLioApplication.getDatabaseHelper().isGpsAllowedBetween(fragment.chatId, user.getLogin())) {
			if (user.getAddress() != null) {
				holder.place.setText(user.getAddress());
			} else {
				holder.place.setText(fragment.getString(R.string.unknown));
			}
		} else {
			holder.place.setText(unknownText);
		}

		return convertView;
	}
}
