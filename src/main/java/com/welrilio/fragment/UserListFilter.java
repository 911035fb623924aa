package com.welrilio.fragment;

import android.widget.Filter;

import com.welrilio.model.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class UserListFilter extends Filter {

    /** Parent adapter instance. */
    final UserListAdapter adapter;

    /**
     * Constructor.
     *
     * @param adapter parent list adapter.
     */
    UserListFilter(final UserListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        FilterResults results = new FilterResults();

        // A null query leaves the results empty, so publishResults invalidates the list; an empty
        // string matches every user. Locale.US keeps case folding the same whatever the device
        // locale.
        if (constraint != null) {

            // Matches are gathered in a list of their own; publishResults puts them into
            // filteredUsers, the list the adapter reads, on the UI thread.
            final List<User> matches = new ArrayList<>();

            // Filter the user list using the given query.
            for (User user : adapter.allUsers) {

                // Search for a match in the constraint.
                if (user.getUsername().toUpperCase(Locale.US)
                        .startsWith(constraint.toString().toUpperCase(Locale.US))) {

                    matches.add(user);
                }
            }

            results.values = matches;
            results.count = matches.size();
        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        if (results != null && results.values != null) {
            adapter.filteredUsers.clear();
            adapter.filteredUsers.addAll((List<User>) results.values);
        }

        // With no matches the list is invalidated instead of notified.
        if (results != null && results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
