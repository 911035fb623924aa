package com.welrilio.fragment;

import android.widget.Filter;

import com.welrilio.contacts.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * performFiltering runs on a Filter worker thread and publishResults on the UI thread. Matching is
 * a case-insensitive prefix test: "jo" matches "John" but not "Bojo".
 */
final class ContactsFilter extends Filter {

    /** Contacts to filter against. */
    private List<Contact> users;

    /** Parent fragment instance. */
    final ContactsFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment parent fragment containing this filter.
     */
    ContactsFilter(final ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        FilterResults filterResults = new FilterResults();

        // Get the contacts list.
        com.welrilio.contacts.ContactList contacts =
                com.welrilio.contacts.ContactList.getInstance();
        // The list is read again on every query, so new contacts are picked up without rebuilding
        // the filter.
        if (fragment.isFromChats) {
            users = contacts.getRegisteredContacts();
        } else {
            users = contacts.contacts;
        }

        if (constraint != null && constraint.length() != 0) {

            // Hold the filtered results in a new list
            List<Contact> tempList = new ArrayList<Contact>();

            // Search for a match in the constraint.
            for (Contact contact : users) {
                // Create-message mode matches on username and contacts mode on nickname.
                // toUpperCase uses the default locale here.
                if (fragment.isFromChats && contact.username
                        .toUpperCase()
                        .startsWith(constraint.toString().toUpperCase())
                        || !fragment.isFromChats && contact
                                .nickname
                                .toUpperCase()
                                .startsWith(constraint.toString().toUpperCase())) {

                    tempList.add(contact);
                }
            }

            // Set the results to the filter results.
            filterResults.values = tempList;
            filterResults.count = tempList.size();
        } else {
            // A null or empty query returns the unfiltered list itself, not a copy.
            filterResults.values = users;
            filterResults.count = users.size();
        }

        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults filterResults) {

        // No match empties the adapter too: the list counts its rows from the adapter.
        fragment.contactsAdapter.setContacts((List<Contact>) filterResults.values);
    }
}
