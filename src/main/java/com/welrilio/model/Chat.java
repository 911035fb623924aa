/*
 * ORMLite entity for a chat row with its messages held as a foreign collection. getMessages loads
 * that collection into an in-memory list once, then re-sorts the list by message timestamp on
 * every call. getVisibleMessages filters that list. Chat users are kept only in memory and are set
 * by callers.
 */
package com.welrilio.model;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
@DatabaseTable(tableName = "chat")
public class Chat {

    /**
     * Generated by the database. It stays 0 until the row is created.
     */
    @DatabaseField(columnName = "id", generatedId = true, unique = true)
    private int             id;
    /**
     * Unique and indexed, so two chats cannot share a group chat id. Null is allowed.
     */
    @DatabaseField(columnName = "group_chat_id", unique = true, index = true)
    private String          groupChatId;
    @DatabaseField(columnName = "group_chat_name")
    private String          groupChatName;
    @DatabaseField(columnName = "timestamp")
    private long            timestamp;
    /**
     * ORMLite fills this on load, ordered by the message timestamp column.
     */
    @ForeignCollectionField(orderColumnName = "timestamp", columnName = "messages")
    private ForeignCollection<Message> messages;
    /**
     * Cache built by getMessages. It is null until the first call.
     */
    private List<Message> mMessagesList;
    /**
     * Not a database column. It is set through setChatUsers or the constructor that takes it, or
     * copied by the copy constructor.
     */
    private List<User>                 mChatUsers;

    /**
     * No-argument constructor for ORMLite to build rows.
     */
    Chat() {
    }

    public Chat(Chat chat) {
        this.id = chat.id;
        this.groupChatId = chat.groupChatId;
        this.groupChatName = chat.groupChatName;
        this.timestamp = chat.timestamp;
        // Calling getMessages may load the source's collection, and the copy gets its own list of
        // the same Message objects.
        this.mMessagesList = new ArrayList<>(chat.getMessages());
        // The user list and foreign collection are shared with the source, not copied.
        this.mChatUsers = chat.mChatUsers;
        this.messages = chat.messages;
    }

    @SuppressWarnings("SameParameterValue")
    public Chat(String groupChatId, String groupChatName, long timestamp, List<User> mChatUsers) {
        this.groupChatId = groupChatId;
        this.groupChatName = groupChatName;
        this.timestamp = timestamp;
        this.mChatUsers = mChatUsers;
    }

    public int getId() {
        return id;
    }

    public String getGroupChatId() {
        return groupChatId;
    }

    public String getGroupChatName() {
        return groupChatName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Builds the cache only once. Messages added to the foreign collection afterwards do not
     * appear unless the cache is rebuilt.
     */
    public List<Message> getMessages() {
        if (mMessagesList == null) {
            if (messages != null) {
                CloseableIterator<Message> iterator = messages.closeableIterator();
                mMessagesList = new ArrayList<>();
                while (iterator.hasNext()) {
                    mMessagesList.add(iterator.next());
                }
                try {
                    iterator.close();
                } catch (SQLException e) {
                    // A failed close surfaces as an unchecked RuntimeException.
                    throw new RuntimeException();
                }
            } else {
                // Without a loaded collection, for example on a chat built with the four-argument
                // constructor, the result is an empty list.
                mMessagesList = new ArrayList<>();
            }
        }
        // Sorts in place through Message.compareTo, so callers receive the cached list itself,
        // ordered by ascending timestamp.
        Collections.sort(mMessagesList);
        return mMessagesList;
    }

    public List<Message> getVisibleMessages() {
        return getVisibleMessages(getMessages());
    }

    /**
     * Example: timestamps 30 (hidden), 10 and 20 are sorted to 10, 20, 30, then filtered to 10 and
     * 20. A new list is returned on each call.
     */
    private ArrayList<Message> getVisibleMessages(List<Message> allMessages) {
        ArrayList<Message> visibleMessages = new ArrayList<>();
        for (Message message : allMessages) {
            if (!message.isHidden()) {
                visibleMessages.add(message);
            }
        }
        return visibleMessages;
    }

    @SuppressWarnings("unused")
    public ForeignCollection<Message> getMessagesForeignCollection() {
        return messages;
    }

    public void setChatUsers(List<User> chatUsers) {
        this.mChatUsers = chatUsers;
    }

    public List<User> getChatUsers() {
        return mChatUsers;
    }

}
