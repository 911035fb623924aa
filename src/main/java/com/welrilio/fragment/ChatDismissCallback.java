package com.welrilio.fragment;

import com.welrilio.fragment.adapter.ChatListAdapter;
import com.welrilio.fragment.adapter.ChatSummary;

/**
 * Listener that handles chat item deletion
 */
final class ChatDismissCallback implements de.timroes.android.listview.h {

    /**
     * Outer class instance
     */
    final ChatsListFragment owner;

    /**
     * Creates new ChatDismissCallback instance
     *
     * @param owner outer class instance
     */
    ChatDismissCallback(final ChatsListFragment owner) {
        this.owner = owner;
    }


    @Override
    public final de.timroes.android.listview.n a(final int position) {
        ChatListAdapter adapter = (ChatListAdapter) owner.listView.getAdapter();
        // Removes the chat from both adapter collections right away; position must be valid in
        // adapter.chats. Storage is only changed when ChatUndoCallback.c() runs.
        ChatSummary chat = adapter.chats.remove(position);
        adapter.chatsById.remove(chat.chatId);
        adapter.notifyDataSetChanged();
        return new ChatUndoCallback(this, chat);
    }

}
