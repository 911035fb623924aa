package com.welrilio.fragment;

import android.view.View;
import android.widget.CheckBox;

import com.welrilio.model.User;

final class UserCheckClickListener implements View.OnClickListener {

    /** Parent adapter instance. */
    final UserListAdapter adapter;

    /** User that this listener will check or uncheck. */
    final User user;

    /**
     * Constructor.
     *
     * @param adapter parent list adapter.
     * @param user user represented by the check-box that is clicked on.
     */
    UserCheckClickListener(final UserListAdapter adapter, final User user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        boolean c = ((CheckBox) v).isChecked();
        // The box's new state is stored under the user's allUsers index, matching what
        // create_group reads.
        adapter.fragment.listView.setItemChecked(adapter.allUsers.indexOf(user), c);

        // The member count just changed, so validity is rechecked. createMenuItem must already
        // exist.
        adapter.fragment.createMenuItem.setEnabled(
                adapter.fragment.isValidGroup(
                        adapter.fragment.groupNameEdit.getText().toString()));
    }
}
