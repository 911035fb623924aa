/*
 * Shows that this chat's contact is typing. When bareUsername of the event's url matches the chat
 * login, a typing ChatItem is put at index 0 of the message list, replacing any earlier one; the
 * action bar title gets the is-typing suffix, and the adapter redraws. HideTypingTask later
 * removes that same head item.
 */
package com.welrilio.fragment;

import android.app.Activity;

import com.welrilio.R;
import com.welrilio.communication.message.attachment.UrlAttachment;
import com.welrilio.db.DatabaseEventHandler;
import com.welrilio.fragment.adapter.ChatItem;
import com.welrilio.fragment.adapter.MessageDirection;
import com.welrilio.utils.AppUtils;

/**
 * Class responsible for setting user as typing in actionbar
 */
final class ShowTypingTask implements Runnable {

    /**
     * Outer class instance
     */
    final ConversationFragment owner;

    /**
     * Main argument
     */
    final UrlAttachment message;

    /**
     * Creates new ShowTypingTask instance
     *
     * @param owner   outer class instance
     * @param message main argument
     */
    ShowTypingTask(final ConversationFragment owner, final UrlAttachment message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        String messageWithoutResource = ConversationFragment.bareUsername(message.url);
        if (messageWithoutResource.equals(owner.chatLogin)) {
            // Built with direction WRITING and the contact's avatar URI; it goes to index 0, where
            // both typing tasks check the typing flag.
            ChatItem item = new ChatItem(MessageDirection.WRITING, owner.chatLogin, null, null, null, null,
                    null, DatabaseEventHandler.getAvatarUri(messageWithoutResource), null, -1, true, 0, -1);
            // Dropping an earlier typing row first keeps repeated typing events from stacking
            // extra rows at the head of the list.
            if (!owner.messages.isEmpty() && ((ChatItem) owner.messages.get(0)).typing) {
                owner.messages.remove(0);
            }
            owner.messages.add(0, item);
            Activity activity = owner.getActivity();
            if (activity != null && activity.getActionBar() != null && owner.getArguments() != null) {
                String username = owner.usernameFrom(owner.getArguments());
                // For example, username "Ann" becomes "Ann" followed by a space and the
                // is_typing_suffix string.
                String username1 = username + " " + owner.getString(R.string.is_typing_suffix);
                activity.getActionBar().setTitle(AppUtils.createStyledText(activity, username1));
            }
            if (owner.adapter != null) {
                owner.adapter.notifyDataSetChanged();
            }
        }
    }
}
