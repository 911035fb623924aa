package com.welrilio.fragment;

import android.widget.CheckBox;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * One holder per inflated row, stored as its tag so a reused row skips the view lookups.
 * UserListAdapter.getView sets the fields once.
 */
final class UserViewHolder {

    /** User's avatar image holder. */
    CircleImageView avatar;

    /** Name of the user. */
    TextView nameText;

    /** Place to which the user belongs. */
    TextView placeText;

    /** Distance from this user. */
    TextView distanceText;

    /** Checkbox for selecting and deselecting a particular user. */
    CheckBox checkBox;

    /** Parent list adapter. */
    final UserListAdapter adapter;

    /**
     * Constructor.
     *
     * @param adapter parent list adapter.
     */
    UserViewHolder(final UserListAdapter adapter) {
        this.adapter = adapter;
    }
}
