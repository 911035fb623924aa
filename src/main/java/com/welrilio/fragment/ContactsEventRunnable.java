package com.welrilio.fragment;

import android.view.View;

import com.welrilio.communication.message.Flag;

final class ContactsEventRunnable implements Runnable {

    /** Parent fragment instance. */
    final ContactsFragment fragment;

    /** Message instance. */
    final Flag msg;

    /**
     * Constructor.
     *
     * @param fragment parent fragment instance.
     * @param msg message to pass to the UI thread.
     */
    ContactsEventRunnable(final ContactsFragment fragment, final Flag msg) {
        this.fragment = fragment;
        this.msg = msg;
    }

    @Override
    public synchronized void run() {

        // If the send event was fired before this fragment's view is
        // actually inflated we must return.
        if (fragment.contactsList == null) {
            return;
        }

        if (fragment.contactsAdapter != null) {
            // Done only once. The list stops driving the loading layout, the layout is hidden, and
            // from then on emptyView shows when there are no contacts.
            if (fragment.firstLoad) {
                fragment.contactsList.setEmptyView(null);
                fragment.loadingLayout.setVisibility(View.GONE);
                fragment.contactsList.setEmptyView(fragment.emptyView);
                fragment.firstLoad = false;
            }

            if (fragment.isFromChats) {
                fragment.contactsAdapter
                        .setContacts(com.welrilio.contacts.ContactList
                                .getInstance().getRegisteredContacts());
            } else {
                fragment.contactsAdapter.setContacts(
                        com.welrilio.contacts.ContactList
                                .getInstance()
                                .contacts);
            }
        }

        // Stop the refresh indicator if the event asks for it.
        if (fragment.swipeRefresh != null) {
            // Only events with finished set stop the spinner; other events just refresh the data.
            if (msg.finished) {
                fragment.swipeRefresh.setRefreshing(false);
            }
        }
    }
}
