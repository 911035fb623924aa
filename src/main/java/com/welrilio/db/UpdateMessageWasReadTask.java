/*
 * Carries the lookup values from its constructor to updateMessageWasRead on whatever thread runs
 * it.
 */
package com.welrilio.db;

import com.welrilio.WelriLioApplication;

/**
 * Marks one message read, found by login, timestamp and its text or attachment URI.
 */
public final class UpdateMessageWasReadTask implements Runnable {

    final DatabaseEventHandler manager;
    final String login;
    final String text;
    final String attachmentUri;
    /**
     * Message time, used together with login and either text or attachmentUri to find the row.
     */
    final long timestamp;

    public UpdateMessageWasReadTask(DatabaseEventHandler manager, String login, String text, String attachmentUri, long timestamp) {
        this.manager = manager;
        this.login = login;
        this.text = text;
        this.attachmentUri = attachmentUri;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        WelriLioApplication.getDatabaseHelper().updateMessageWasRead(login, text, attachmentUri, timestamp);
    }
}
