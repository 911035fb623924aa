package com.welrilio.fragment;

import de.timroes.android.listview.EnhancedListView;
import de.timroes.android.listview.OnShouldSwipeCallback;

/**
 * Listener that handles swipe chat event
 */
final class ChatSwipeListener implements OnShouldSwipeCallback {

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
    public final boolean onShouldSwipe(final EnhancedListView listView, final int position) {
        // Set together; undo clears both, commit clears pendingDelete and DelayedResetTask clears
        // deleting.
        owner.deleting = true;
        owner.pendingDelete = true;
        return true;
    }
}
