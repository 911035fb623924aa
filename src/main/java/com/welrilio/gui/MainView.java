package com.welrilio.gui;

import com.welrilio.model.User;

import java.io.File;

/**
 * Operations the main screen implements. Chats and messages are identified by string ids.
 * addMessages takes any number of messages for one chat, including none.
 */
public interface MainView {

    void setConnected(String username, boolean connected);

    void setOnline(String what, boolean online);

    void showNotification(String from, String message, boolean read);

    void scrollToBottom();

    void showProgress();

    void clearMessages();

    void hideProgress();

    void showMessage(String chat_id, String message, boolean read);

    void updateMessage(String server_id, String message, boolean read);

    void sendMessage(String chat_id, String message);

    void sendFile(String path, File file, boolean fromService);

    void sendFileMessage(String text, File file, String path, boolean fromService);

    void sendAttachment(String text, File upload, File uploadGallery, String path, boolean fromService);

    void refreshList();

    void removeChat(String chat_id);

    void onConnected();

    void onDisconnected();

    void addMessages(String chat_id, String... messages);

    void addChatMessage(String chat_id, String message);

    void showUser(User user);

    void showError(String errorMessage);
}
