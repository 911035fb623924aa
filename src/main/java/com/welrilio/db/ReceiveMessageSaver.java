/*
 * A Runnable that saves a received thumbnail attachment by handing each of its fields to the
 * application's database helper.
 */
package com.welrilio.db;

import com.welrilio.WelriLioApplication;
import com.welrilio.communication.message.attachment.ThumbnailAttachment;

final class ReceiveMessageSaver implements Runnable {
  final  DatabaseEventHandler manager;
  final  ThumbnailAttachment received;

  ReceiveMessageSaver(DatabaseEventHandler manager, ThumbnailAttachment received) {
    this.manager = manager;
    this.received = received;
  }

  @Override
  public final void run() {
    // The fields are passed by position, so their order must match the parameters of
    // saveReceiveMessage.
    WelriLioApplication.getDatabaseHelper().saveReceiveMessage( received.path,
        received.name, received.caption, received.url,
        received.duration, received.playable, received.type, received.body);
  }
}
