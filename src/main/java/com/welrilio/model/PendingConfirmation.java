/*
 * ORMLite entity linking a message to the user it still awaits a confirmation from. Message reads
 * these rows through its pending confirmations foreign collection.
 */
package com.welrilio.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "pending_confirmation")
public class PendingConfirmation {

    @DatabaseField(generatedId = true)
    private int id;
    /**
     * This column supplies Message's pendingConfirmations collection.
     */
    @DatabaseField(columnName = "message_id", foreign = true, foreignAutoRefresh = true)
    private Message message;
    /**
     * A plain string column, not a foreign key, so no User row has to exist for it.
     */
    @DatabaseField(columnName = "user_id")
    private String pendingConfirmationFromUserId;

    /**
     * No-argument constructor for ORMLite to build rows.
     */
    PendingConfirmation() {
    }

    public PendingConfirmation(Message message, String pendingConfirmationFromUserId) {
        this.message = message;
        this.pendingConfirmationFromUserId = pendingConfirmationFromUserId;
    }

    public Message getMessage() {
        return message;
    }

    public String getPendingConfirmationFromUserId() {
        return pendingConfirmationFromUserId;
    }
}
