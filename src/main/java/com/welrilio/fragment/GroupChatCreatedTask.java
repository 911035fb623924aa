/*
 * Applies a GroupChatCreatedEvent to an open conversation. It takes the event's name as the chat's
 * username, writes that name into the fragment's arguments under KEY_USERNAME, and sets it,
 * styled, as the action bar title.
 */
package com.welrilio.fragment;

import android.app.Activity;

import com.welrilio.communication.message.GroupChatCreatedEvent;
import com.welrilio.utils.AppUtils;

/**
 * Class responsible for updating the username shown in actionbar
 */
final class GroupChatCreatedTask implements Runnable {

    /**
     * Outer class instance
     */
    final ConversationFragment owner;

    /**
     * Main argument
     */
    final GroupChatCreatedEvent status;

    /**
     * Creates new GroupChatCreatedTask instance
     *
     * @param owner  outer class instance
     * @param status main argument
     */
    GroupChatCreatedTask(final ConversationFragment owner,
                      final GroupChatCreatedEvent status) {
        this.owner = owner;
        this.status = status;
    }

    @Override
    public final void run() {
        // Unlike UsernameChangedTask, the name is used as given and the title is changed even when
        // not resumed; owner.getArguments() and the activity must be non-null.
        owner.username = status.name;
        // Storing the name in the arguments means it is still there when the fragment is recreated
        // from them.
        owner.getArguments().putString("KEY_USERNAME", owner.username);
        Activity activity = owner.getActivity();
        // When there is no action bar, only the field and the argument change.
        if (activity.getActionBar() != null) {
            activity.getActionBar().setTitle(AppUtils.createStyledText(activity, owner.username));
        }
    }
}
