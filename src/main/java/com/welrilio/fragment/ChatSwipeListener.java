package com.welrilio.fragment;

import de.timroes.android.listview.i;

/**
 * Listener that handles swipe chat event
 */
final class ChatSwipeListener implements i {

    /**
     * Outer class instance
     */
    final ChatsListFragment owner;

    /**
     * Creates new ChatSwipeListener instance
     *
     * @param owner outer class instance
     */
    ChatSwipeListener(final ChatsListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean a() {
        // Set together; undo clears both, commit clears pendingDelete and DelayedResetTask clears
        // deleting.
        owner.deleting = true;
        owner.pendingDelete = true;
        return true;
    }
}
