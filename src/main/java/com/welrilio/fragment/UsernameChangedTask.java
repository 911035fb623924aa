package com.welrilio.fragment;

import android.app.Activity;

import com.welrilio.communication.message.Avatar;
import com.welrilio.utils.AppUtils;

/**
 * Class responsible for update username in conversation fragment
 */
final class UsernameChangedTask implements Runnable {

    /**
     * Outer class instance
     */
    final ConversationFragment owner;

    /**
     * Main argument
     */
    final Avatar update;

    /**
     * Creates new UsernameChangedTask instance
     *
     * @param owner  outer class instance
     * @param update main argument
     */
    UsernameChangedTask(final ConversationFragment owner, final Avatar update) {
        this.owner = owner;
        this.update = update;
    }

    @Override
    public final void run() {
        // owner.getArguments() must be non-null here. The nickname is stored first and read back, so
        // owner.username is what usernameFrom derives from it.
        owner.getArguments().putString("KEY_USERNAME", update.nickname);
        owner.username = owner.usernameFrom(owner.getArguments());
        // The title is only changed while resumed; the list refresh below runs either way.
        if (owner.isResumed()) {
            Activity activity = owner.getActivity();
            if (activity.getActionBar() != null) {
                activity.getActionBar().setTitle(AppUtils.createStyledText(activity, owner.username));
            }
        }
        if (owner.adapter != null) {
            owner.adapter.notifyDataSetChanged();
        }
    }
}
