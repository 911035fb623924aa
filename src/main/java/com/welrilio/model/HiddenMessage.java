/*
 * ORMLite entity for the hidden_message table, holding one row per hidden message id.
 */
package com.welrilio.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The id of a message the user hid.
 */
@DatabaseTable(tableName = "hidden_message")
public class HiddenMessage {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "message_id")
    private long messageId;

    /**
     * No-argument constructor that ORMLite uses to build rows by reflection when it reads the
     * table.
     */
    HiddenMessage() {
    }

    public HiddenMessage(final long messageId) {
        this.messageId = messageId;
    }

    public long getMessageId() {
        return messageId;
    }
}
