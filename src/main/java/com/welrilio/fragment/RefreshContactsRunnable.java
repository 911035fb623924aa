package com.welrilio.fragment;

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
        // Runs off the UI thread. listener is null once the fragment's a() has run, so this needs
        // the host still attached.
        refreshListener.fragment.listener.onDisconnected();
    }
}
