/*
 * Int codes for the kinds of incoming message event, numbered 1 to 5 with no gaps; the private
 * constructor prevents instances.
 */
package com.welrilio.communication.state;

/**
 * Kinds of incoming message events (BaseAttachment.kind), 1-based.
 */
public final class MessageEventType {

    public static final int MESSAGE = 1;
    public static final int COMPOSING = 2;
    public static final int NOT_WRITING = 3;
    public static final int READ = 4;
    public static final int DELETED = 5;

    private MessageEventType() {
    }
}
