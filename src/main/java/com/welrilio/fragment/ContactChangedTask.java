package com.welrilio.fragment;

import com.welrilio.communication.message.Avatar;
import com.welrilio.model.User;

/**
 * Class responsible for update avatar in conversation fragment
 */
final class ContactChangedTask implements Runnable {

    /**
     * Outer class instance
     */
    final ConversationFragment owner;

    /**
     * Main argument
     */
    final Avatar update;

    /**
     * Creates new ContactChangedTask instance
     *
     * @param owner  outer class instance
     * @param update main argument
     */
    ContactChangedTask(final ConversationFragment owner, final Avatar update) {
        this.owner = owner;
        this.update = update;
    }

    @Override
    public final void run() {
        String jid = ConversationFragment.bareUsername(update.jid);
        // Only redraws the list; the members are not changed, and each matching member triggers
        // one more refresh.
        for (User user : owner.members) {
            if (user.getLogin().equals(jid)) {
                if (owner.adapter != null) {
                    owner.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
