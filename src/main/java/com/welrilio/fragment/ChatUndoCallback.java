package com.welrilio.fragment;

import android.os.Handler;

import com.welrilio.R;
import com.welrilio.WelriLioApplication;
import com.welrilio.db.DatabaseEventHandler;
import com.welrilio.db.RemoveChatTask;
import com.welrilio.fragment.adapter.ChatSummary;
import com.welrilio.notifications.NotificationHelper;

import de.timroes.android.listview.Undoable;

/**
 * Listener that handles chat deletion controls
 */
final class ChatUndoCallback extends Undoable {

    /**
     * Outer class instance
     */
    final ChatDismissCallback parent;

    /**
     * Chat to remove
     */
    final ChatSummary chat;

    /**
     * Creates new ChatUndoCallback instance
     *
     * @param parent outer class instance
     * @param chat   main argument
     */
    ChatUndoCallback(final ChatDismissCallback parent, final ChatSummary chat) {
        this.parent = parent;
        this.chat = chat;
    }

    /**
     * Undo path: storage is untouched, so a reload brings the dismissed row back from the loader.
     */
    @Override
    public final void undo() {
        parent.owner.deleting = false;
        parent.owner.pendingDelete = false;
        parent.owner.reloadChats();
    }

    @Override
    public final String getTitle() {
        // Empty text when detached.
        return parent.owner.C != null ? parent.owner.C.getString(R.string.deleted_chat, chat.name) : "";
    }

    @Override
    public final void discard() {
        parent.owner.pendingDelete = false;
        String chatId = chat.chatId;
        NotificationHelper.cancelNotification(chatId);
        DatabaseEventHandler databaseEventHandler = WelriLioApplication.getDataManager();
        // Removal runs on its own thread; only group chats are also passed to listener.leaveGroupChat.
        new Thread(new RemoveChatTask(databaseEventHandler, chatId, chat.group)).start();
        if (chat.group && parent.owner.listener != null) {
            parent.owner.listener.leaveGroupChat(chatId);
        }
        // new Handler() needs a looper thread. The reload is delayed 5300 ms and skipped if
        // another swipe has started by then.
        new Handler().postDelayed(new DelayedResetTask(this), 5300);
    }
}
