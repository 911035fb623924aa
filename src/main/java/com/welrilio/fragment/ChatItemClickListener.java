/*
 * Opens the chat a user taps in the chat list by asking the fragment's MainView listener to show
 * it, passing the chat's id, name and group flag.
 */
package com.welrilio.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.welrilio.fragment.adapter.ChatListAdapter;
import com.welrilio.fragment.adapter.ChatSummary;

/**
 * Listener that handles displaying particular chat
 */
final class ChatItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Outer class instance
     */
    final ChatsListFragment owner;

    /**
     * Creates new ChatItemClickListener instance
     *
     * @param owner outer class instance
     */
    ChatItemClickListener(final ChatsListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view,
                                  final int position, final long id) {
        // The fragment's onDetach sets listener to null, so taps that arrive while detached are
        // ignored.
        if (owner.listener != null) {
            ChatListAdapter adapter = (ChatListAdapter) owner.listView.getAdapter();
            // The position is resolved through the adapter's getChat.
            ChatSummary item = adapter.getChat(position);
            owner.listener.showChat(item.chatId, item.name, item.group);
        }
    }
}
