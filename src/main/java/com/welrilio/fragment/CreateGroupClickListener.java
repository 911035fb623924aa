package com.welrilio.fragment;

import android.view.View;

/**
 * Listener that handles creating new group chat
 */
final class CreateGroupClickListener implements View.OnClickListener {

    /**
     * Outer class instance
     */
    final ChatsListFragment owner;

    /**
     * Creates new CreateGroupClickListener instance
     *
     * @param owner outer class instance
     */
    CreateGroupClickListener(final ChatsListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        // Does nothing before attach or after detach, while listener is null.
        if (owner.listener != null) {
            owner.listener.showCreateGroup();
        }
    }
}
