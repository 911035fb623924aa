/*
 * Undoes ShowTypingTask when the contact stops typing. If bareUsername of the event's url equals
 * this chat's login, the typing row at the head of the message list is dropped, the action bar
 * title goes back to the plain username, and the adapter redraws.
 */
package com.welrilio.fragment;

import android.app.Activity;

import com.welrilio.communication.message.attachment.UrlAttachment;
import com.welrilio.fragment.adapter.ChatItem;
import com.welrilio.utils.AppUtils;

/**
 * Class responsible for removing is typing from actionbar
 */
final class HideTypingTask implements Runnable {

    /**
     * Outer class instance
     */
    final ConversationFragment owner;

    /**
     * Main argument
     */
    final UrlAttachment message;

    /**
     * Creates new HideTypingTask instance
     *
     * @param owner   outer class instance
     * @param message main argument
     */
    HideTypingTask(final ConversationFragment owner, final UrlAttachment message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        String messageWithoutResource = ConversationFragment.bareUsername(message.url);
        if (messageWithoutResource.equals(owner.chatLogin)) {
            // Only index 0 is checked because ShowTypingTask inserts its typing row there; the
            // isEmpty check keeps get(0) off an empty list.
            if (!owner.messages.isEmpty() && ((ChatItem) owner.messages.get(0)).typing) {
                owner.messages.remove(0);
            }
            Activity activity = owner.getActivity();
            // The activity, its action bar and the arguments can all be missing, so the title is
            // only reset when all three are present.
            if (activity != null && activity.getActionBar() != null && owner.getArguments() != null) {
                String username = owner.usernameFrom(owner.getArguments());
                activity.getActionBar().setTitle(AppUtils.createStyledText(activity, username));
            }
            if (owner.adapter != null) {
                owner.adapter.notifyDataSetChanged();
            }
        }
    }
}
