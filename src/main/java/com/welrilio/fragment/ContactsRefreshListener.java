package com.welrilio.fragment;

final class ContactsRefreshListener implements android.support.v4.widget.ai {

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
    public void a() {
        // Notify the host listener on a separate thread.
        Runnable r = new RefreshContactsRunnable(this);

        Thread refresh = new Thread(r);
        refresh.start();
    }
}
