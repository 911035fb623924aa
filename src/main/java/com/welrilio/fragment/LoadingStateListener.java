package com.welrilio.fragment;

import com.welrilio.listeners.OnStateChangedListener;

/**
 * Listener that disables the message input while the chat is blocked and enables it again when unblocked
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
    public final void onMessageBlockChanged(final boolean blocked) {
        // Group chats are left alone here; in one-to-one chats input is disabled while blocked and
        // enabled again when the block ends.
        if (!owner.groupChat) {
            if (blocked) {
                owner.setInputEnabled(false);
            } else {
                owner.setInputEnabled(true);
            }
        }
    }
}
