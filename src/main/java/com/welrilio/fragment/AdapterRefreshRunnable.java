package com.welrilio.fragment;

final class AdapterRefreshRunnable implements Runnable {

    /** Parent fragment instance. */
    final ContactsFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment parent fragment instance.
     */
    AdapterRefreshRunnable(final ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Must run on the UI thread. contactsAdapter is set only when the view is built.
        fragment.contactsAdapter.notifyDataSetChanged();
    }
}
