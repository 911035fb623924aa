package com.welrilio.fragment;

import com.welrilio.fragment.adapter.ChatListAdapter;
import com.welrilio.fragment.adapter.ChatSummary;

import de.timroes.android.listview.EnhancedListView;
import de.timroes.android.listview.OnDismissCallback;
import de.timroes.android.listview.Undoable;

/**
 * Listener that handles chat item deletion
 */
final class ChatDismissCallback implements OnDismissCallback {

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
    public final Undoable onDismiss(final EnhancedListView listView, final int position) {
        ChatListAdapter adapter = (ChatListAdapter) owner.listView.getAdapter();
        // Removes the chat from both adapter collections right away; position must be valid in
        // adapter.chats. Storage is only changed when ChatUndoCallback.discard() runs.
        ChatSummary chat = adapter.chats.remove(position);
        adapter.chatsById.remove(chat.chatId);
        adapter.notifyDataSetChanged();
        return new ChatUndoCallback(this, chat);
    }

}
