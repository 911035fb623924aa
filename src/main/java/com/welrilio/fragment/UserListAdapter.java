package com.welrilio.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrilio.R;
import com.welrilio.model.User;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * allUsers keeps the loaded order and is what the list's checked positions index, while
 * filteredUsers is what the rows show. userMap finds a user by login for event updates.
 */
final class UserListAdapter extends BaseAdapter implements Filterable {

    /** Parent fragment instance. */
    final CreateGroupFragment fragment;

    /** All cached users by login. */
    final HashMap<String, User> userMap = new HashMap<>();

    /** All cached users. */
    final List<User> allUsers = new ArrayList<>();

    /** Filtered list of {@link #allUsers}. */
    final List<User> filteredUsers = new ArrayList<>();

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    /**
     * Constructor.
     *
     * @param fragment parent for the list adapter.
     * @param users all the users to show.
     */
    public UserListAdapter(final CreateGroupFragment fragment, final List users) {
        this.fragment = fragment;
        // Both lists are filled from the given one, so later changes to the caller's list do not
        // affect the adapter.
        this.allUsers.addAll(users);
        this.filteredUsers.addAll(users);

        // Instance the hash-map containing the user references.
        for (User user : this.allUsers) {
            // A duplicate login keeps only the last user in the map, though both stay in the
            // lists.
            userMap.put(user.getLogin(), user);
        }
    }

    @Override
    public int getCount() {
        return filteredUsers.size();
    }

    /**
     * Helper method to obtain a user by its position in the
     * {@link #filteredUsers} list.
     *
     * @param position of the user in the list.
     * @return the user instance corresponding to the given position.
     */
    private User getUser(int position) {
        return this.filteredUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they shift whenever the filter changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        UserViewHolder holder;

        // Rows are reused. A new row gets its views looked up and its typefaces set only once, and
        // the holder is then kept in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.C).inflate(
                    R.layout.list_item_create_group, parent, false);

            // Cache the row's views.
            holder = new UserViewHolder(this);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
            holder.nameText = (TextView) convertView.findViewById(R.id.chat_name);
            holder.placeText = (TextView) convertView.findViewById(R.id.place);
            holder.distanceText = (TextView) convertView.findViewById(R.id.distance);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);

            // Set typefaces.
            holder.nameText.setTypeface(fragment.boldTypeface);
            holder.placeText.setTypeface(fragment.regularTypeface);
            holder.distanceText.setTypeface(fragment.regularTypeface);

            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }

        // Get the user to show.
        User user = getUser(position);

        ImageLoader.getInstance()
                .displayImage(user.getAvatar(), holder.avatar);

        holder.nameText.setText(user.getUsername());
        holder.placeText.setText(user.getAddress());
        holder.distanceText.setText(user.getDistance());

        // The check state comes from the list by the user's index in allUsers, so a reused row
        // shows the box of the user it now holds.
        int checkedPosition = fragment.listView.isItemChecked(allUsers.indexOf(user)) ? 1 : 0;
        holder.checkBox.setChecked(checkedPosition == 1);
        // The listener is set again on each bind, since a reused row's previous listener points at
        // a different user.
        holder
                .checkBox
                .setOnClickListener(new UserCheckClickListener(this, user));

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new UserListFilter(this);
    }
}
