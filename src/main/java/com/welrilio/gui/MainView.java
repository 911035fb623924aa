/*
 * Declares the callbacks the main screen's components use: moving between screens, sending text,
 * audio and image content to a chat, typing and location state, and group membership.
 */
package com.welrilio.gui;

import com.welrilio.model.User;

import java.io.File;

/**
 * Operations the main screen implements. Chats and messages are identified by string ids.
 * inviteToGroup takes any number of logins for one group, including none.
 */
public interface MainView {

    void sendTypingState(String login, boolean typing);

    void showChatMap(String login, boolean groupChat);

    void setLocationShared(String chat, String login, boolean shared);

    void showSettingsTab();

    void onSettingsChanged();

    void showCreateGroup();

    void navigateBack();

    void showChat(String chatId, String name, boolean groupChat);

    /**
     * The to and groupChat pair selects the target. sendAudio, sendImageThumbnail and
     * sendFullImage take the same pair.
     */
    void sendTextMessage(String to, String text, boolean groupChat);

    void startChat(String username, String login);

    void sendAudio(String to, File file, boolean groupChat);

    void sendImageThumbnail(String to, File thumbnail, String messageId, boolean groupChat);

    /**
     * Receives both the image and original files, plus the same kind of messageId that
     * sendImageThumbnail takes.
     */
    void sendFullImage(String to, File image, File original, String messageId, boolean groupChat);

    void showContactPicker();

    void leaveGroupChat(String chatId);

    void onFragmentResumed();

    void syncContacts();

    void inviteToGroup(String groupName, String... logins);

    void showGroupChatInfo(String chatId, String subject);

    void showUser(User user);

    void showPrivateChatInfo(String login);
}
