/*
 * ORMLite entity for one chat message: its text, author, chat, attachment data, read and hidden
 * flags, and confirmation state. Messages order themselves by timestamp, which Chat relies on when
 * it sorts. Pending confirmations come from a foreign collection, and a separate in-memory list is
 * set only by callers.
 */
package com.welrilio.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.welrilio.model.config.AttachmentType;

import java.util.List;

@DatabaseTable(tableName = "message")
public class Message implements Comparable<Message> {
    /**
     * Values for confirmationState. The shorter constructor uses NOT_CONFIRMED.
     */
    public static final int CONFIRMATION_STATE_NOT_CONFIRMED = 0;
    public static final int CONFIRMATION_STATE_CONFIRMED = 1;

    @SuppressWarnings("unused")
    @DatabaseField(columnName = "id", generatedId = true, unique = true)
    private       long                           id;
    @DatabaseField(columnName = "text")
    private       String                         text;
    /**
     * canBeNull is false, so a message must have an author before it is saved.
     */
    @DatabaseField(columnName = "user_id", foreign = true, foreignAutoRefresh = true, canBeNull = false)
    private       User                           user;
    @DatabaseField(columnName = "timestamp")
    private       long                           timestamp;
    @DatabaseField(columnName = "attachmentURI")
    private       String                         attachmentURI;
    @DatabaseField(columnName = "attachmentGalleryURI")
    private       String                         attachmentGalleryURI;
    /**
     * Nullable foreign key to the chat. Chat's messages collection is filled from this column.
     */
    @DatabaseField(columnName = "chat_id", foreign = true, foreignAutoRefresh = true)
    private       Chat                           chat;
    @DatabaseField(columnName = "was_read")
    private       boolean                        wasRead;
    @DatabaseField(columnName = "hidden")
    private       boolean                        hidden;
    /**
     * Holds the enum's name() string, not the enum itself, so renaming an AttachmentType constant
     * leaves older rows unreadable by getAttachmentType.
     */
    @DatabaseField(columnName = "attachment_type")
    private       String                         attachmentType;
    @DatabaseField(columnName = "crc")
    private       String                         crc;
    /**
     * Holds an int, and setConfirmationState does not check it against the two constants.
     */
    @DatabaseField(columnName = "confirmation_state")
    private       int                            confirmationState;
    @ForeignCollectionField(columnName = "pending_confirmations")
    private       ForeignCollection<PendingConfirmation> pendingConfirmations;
    /**
     * Not a database column. It stays null until setPendingConfirmationList is called.
     */
    private       List<PendingConfirmation>              mPendingConfirmationList;

    /**
     * No-argument constructor for ORMLite to build rows.
     */
    Message() {
    }

    public Message(String text, User user, long timestamp, String attachmentURI, String attachmentGalleryURI, Chat chat, boolean wasRead, AttachmentType attachmentType, String crc) {
        this(text, user, timestamp, attachmentURI, attachmentGalleryURI, chat, wasRead, attachmentType, crc, CONFIRMATION_STATE_NOT_CONFIRMED);
    }

    public Message(String text, User user, long timestamp, String attachmentURI, String attachmentGalleryURI, Chat chat, boolean wasRead, AttachmentType attachmentType, String crc, int confirmationState) {
        this.text = text;
        this.user = user;
        this.timestamp = timestamp;
        this.attachmentURI = attachmentURI;
        this.attachmentGalleryURI = attachmentGalleryURI;
        this.chat = chat;
        this.wasRead = wasRead;
        // A null type leaves the column null.
        if (attachmentType != null) {
            this.attachmentType = attachmentType.name();
        }
        this.crc = crc;
        this.confirmationState = confirmationState;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public User getUser() {
        return user;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getAttachmentURI() {
        return attachmentURI;
    }

    public String getAttachmentGalleryURI() {
        return attachmentGalleryURI;
    }

    public Chat getChat() {
        return chat;
    }

    public boolean wasRead() {
        return wasRead;
    }

    /**
     * Only sets the flag to true. No method clears it.
     */
    public void setWasRead() {
        this.wasRead = true;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public AttachmentType getAttachmentType() {
        // Returns null when the stored name is null, because valueOf throws and the exception is
        // caught, and also when the name matches no constant.
        AttachmentType attachmentType = null;
        try {
            attachmentType = AttachmentType.valueOf(this.attachmentType);
        } catch (Exception ignored) {

        }

        return attachmentType;
    }

    public void setAttachmentType(AttachmentType attachmentType) {
        // Null is ignored, so this setter cannot clear a stored type.
        if (attachmentType != null) {
            this.attachmentType = attachmentType.name();
        }
    }

    public String getCrc() {
        return crc;
    }

    public void setAttachmentURI(String attachmentURI) {
        this.attachmentURI = attachmentURI;
    }

    public void setAttachmentGalleryURI(String attachmentGalleryURI) {
        this.attachmentGalleryURI = attachmentGalleryURI;
    }

    public void setConfirmationState(int state) {
        confirmationState = state;
    }

    public int getConfirmationState() {
        return confirmationState;
    }

    /**
     * Ascending by timestamp. For example, 100 against 200 is negative, and equal timestamps
     * compare as 0. A null argument throws NullPointerException.
     */
    @Override
    public int compareTo(Message another) {
        Long first = timestamp;
        Long second = another.getTimestamp();
        return first.compareTo(second);
    }

    /**
     * ORMLite's lazily filled collection of PendingConfirmation rows whose message_id points here.
     */
    public ForeignCollection<PendingConfirmation> getPendingConfirmations() {
        return pendingConfirmations;
    }

    public List<PendingConfirmation> getPendingConfirmationList() {
        return mPendingConfirmationList;
    }

    public void setPendingConfirmationList(List<PendingConfirmation> mPendingConfirmationList) {
        this.mPendingConfirmationList = mPendingConfirmationList;
    }

}
