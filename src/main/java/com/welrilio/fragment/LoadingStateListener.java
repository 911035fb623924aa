package com.welrilio.fragment;

import com.welrilio.listeners.OnStateChangedListener;

/**
 * Listener that handles enabling input messages field when messages loading is complete
 */
final class LoadingStateListener implements OnStateChangedListener {

    /**
     * Outer class instance
     */
    final ConversationFragment owner;

    /**
     * Creates new LoadingStateListener instance
     *
     * @param owner outer class instance
     */
    LoadingStateListener(final ConversationFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onStateChanged(final boolean loading) {
        // Group chats are left alone here; in one-to-one chats input is disabled while loading and
        // enabled again when loading ends.
        if (!owner.groupChat) {
            if (loading) {
                ConversationFragment.setInputEnabled(owner, false);
            } else {
                ConversationFragment.setInputEnabled(owner, true);
            }
        }
    }
}
