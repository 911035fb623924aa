/*
 * Runs on a thread started by onSaveSendMessageToDB. It saves an outgoing message and reports the
 * new row back over the bus.
 */
package com.welrilio.db;

import com.welrilio.WelriLioApplication;
import com.welrilio.communication.WelriLioService;
import com.welrilio.communication.message.attachment.Attachment;
import com.welrilio.communication.message.attachment.AttachmentHolder;

final class SaveSentMessageTask implements Runnable {

    final DatabaseEventHandler manager;
    final Attachment event;

    SaveSentMessageTask(DatabaseEventHandler databaseManager, Attachment event) {
        this.manager = databaseManager;
        this.event = event;
    }

    @Override
    public final void run() {
        DatabaseHelper helper = WelriLioApplication.getDatabaseHelper();
        long messageId = helper.saveSentMessage(event.id, event.sender, event.recipient, event.fileName, event.encrypted, event.attachmentType, event.mimeType);
        // The returned message id is written into the event's size field before posting, so
        // AttachmentHolder subscribers read the id from there.
        event.size = messageId;
        WelriLioService.getBus().post(new AttachmentHolder(event));
    }

}
