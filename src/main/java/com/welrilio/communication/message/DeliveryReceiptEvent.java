/*
 * Bus event for a delivery receipt; the three final fields are set once in the constructor and
 * read directly by subscribers.
 */
package com.welrilio.communication.message;

/**
 * Immutable receipt of a sent message: its id, the sender of the receipt and whether it came
 * from a group chat.
 */
public final class DeliveryReceiptEvent {
    public final long messageId;
    public final String from;
    public final boolean groupChat;

    public DeliveryReceiptEvent(final long messageId, final String from, final boolean groupChat) {
        this.messageId = messageId;
        this.from = from;
        this.groupChat = groupChat;
    }
}
