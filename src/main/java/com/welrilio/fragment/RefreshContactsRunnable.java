package com.welrilio.fragment;

import com.welrilio.gui.MainView;

final class RefreshContactsRunnable implements Runnable {

    /** Parent listener instance. */
    final ContactsRefreshListener refreshListener;

    /**
     * Constructor.
     *
     * @param refreshListener parent listener instance.
     */
    RefreshContactsRunnable(final ContactsRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void run() {
        // Runs off the UI thread. listener is null once the fragment has detached, and then
        // nothing is done.
        final MainView listener = refreshListener.fragment.listener;
        if (listener != null) {
            listener.syncContacts();
        }
    }
}
