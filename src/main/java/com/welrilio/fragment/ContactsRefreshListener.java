package com.welrilio.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

final class ContactsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    /** Parent fragment. */
    final ContactsFragment fragment;

    /**
     * Default constructor.
     *
     * @param fragment parent fragment.
     */
    ContactsRefreshListener(final ContactsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each swipe starts a new thread, so the host callback does not run on the UI thread.
     */
    @Override
    public void onRefresh() {
        // Notify the host listener on a separate thread.
        Runnable r = new RefreshContactsRunnable(this);

        Thread refresh = new Thread(r);
        refresh.start();
    }
}
