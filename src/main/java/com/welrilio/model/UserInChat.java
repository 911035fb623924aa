/*
 * ORMLite join row that records one user's membership in one chat and whether the user has left.
 */
package com.welrilio.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "user_in_chat")
public class UserInChat {
    @SuppressWarnings("unused")
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * The foreign user and chat are refreshed automatically when the row loads. The shown fields
     * carry no unique constraint on the pair.
     */
    @DatabaseField(columnName = "user_id", foreign = true, foreignAutoRefresh = true)
    private User    user;
    @DatabaseField(columnName = "chat_id", foreign = true, foreignAutoRefresh = true)
    private Chat    chat;
    /**
     * The database defaults this to 0. Rows start out as not left.
     */
    @DatabaseField(columnName = "left_chat", defaultValue = "0")
    private boolean leftChat;

    UserInChat() {
    }

    public UserInChat(User user, Chat chat) {
        this.user = user;
        this.chat = chat;
    }

    public int getId() {
        return id;
    }

    public User getUser() {
        return user;
    }

    public Chat getChat() {
        return chat;
    }

    public boolean hasLeftChat() {
        return leftChat;
    }

    @SuppressWarnings("unused")
    public void setLeftChat() {
        this.leftChat = true;
    }
}
