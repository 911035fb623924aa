package com.welrilio.fragment;

import android.content.Context;
import android.content.AsyncTaskLoader;

import com.welrilio.WelriLioApplication;
import com.welrilio.db.DatabaseHelper;
import com.welrilio.fragment.adapter.ChatSummary;
import com.welrilio.model.Chat;
import com.welrilio.model.User;
import com.welrilio.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ChatListLoader extends AsyncTaskLoader {

    final ChatsListFragment fragment;
    private List<ChatSummary> chatSummaries;

    ChatListLoader(ChatsListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }


    /**
     * Объект, полученный из фоновой загрузки.
     */
    @Override
    public final void deliverResult(Object data) {

        // Unchecked cast; it matches the list that loadInBackground() builds.
        List<ChatSummary> newChatSummaries = (List<ChatSummary>) data;

        // Once the loader is reset, the result is discarded and the previously kept list stays.
        if (isReset()) {
            return;
        }
        chatSummaries = newChatSummaries;


        // The list is kept either way and passed on only while the loader is started.
        if (isStarted()) {
            super.deliverResult(newChatSummaries);
        }

    }

    /**
     * Вызовет фоновый код для создания загруженного объекта.
     * Конкретные подклассы ДОЛЖНЫ переопределить данный метод, чтобы загрузить данные
     */
    @Override
    public final Object loadInBackground() {
        DatabaseHelper databaseHelper = WelriLioApplication.getDatabaseHelper();
        ArrayList<ChatSummary> chatSummaries = new ArrayList<>();
        for (Chat chat : databaseHelper.getAllChats()) {
            List<User> users;

            // Members are looked up by the group chat id when there is one, otherwise by the chat
            // id as a string.
            if (chat.getGroupChatId() != null) {
                users = databaseHelper.getUsersInChat(chat.getGroupChatId());
            } else {
                users = databaseHelper.getUsersInChat("" + chat.getId());
            }
            // Chats with no stored users are left out of the list.
            if (users != null && !users.isEmpty()) {
                int unreadCount = databaseHelper.getUnreadMessagesCount(chat);

                // The entry kind depends on the group chat name, not on the group chat id used for
                // the lookup above.
                if (chat.getGroupChatName() == null) {
                    // One-to-one entries show the first stored user's details.
                    User user = users.get(0);

                    ChatSummary chatSummary = new ChatSummary(user.getUsername(), user.getLogin(),
                            user.getAddress(), user.getDistance(),
                            AppUtils.formatTime(chat.getTimestamp()), chat.getTimestamp(),
                            unreadCount, user.getAvatar(), false);

                    chatSummaries.add(chatSummary);
                } else {
                    ChatSummary chatSummary = new ChatSummary(chat.getGroupChatName(),
                            chat.getGroupChatId(), null, null,
                            AppUtils.formatTime(chat.getTimestamp()), chat.getTimestamp(),
                            unreadCount, null, true);

                    chatSummaries.add(chatSummary);
                }


            }

        }

        // Sorted before returning, newest first.
        Collections.sort(chatSummaries, new ChatOrderComparator(this));
        return chatSummaries;

    }


    /**
     * Обрабатывает запросы на начало загрузки
     */
    @Override
    protected final void onStartLoading() {
        forceLoad();
    }

    /**
     * Обрабатывает запрос на остановку в активном состоянии
     */
    @Override
    protected final void onStopLoading() {
        cancelLoad();
    }

    /**
     * Обрабатывает запросы на сброс загрузчика
     */
    @Override
    protected final void onReset() {
        cancelLoad(); // прерывает загрузку, если она  в процессе

        // Очистка ресурсов
        if (chatSummaries != null) {
            chatSummaries = null;
        }
    }


}
