package com.welrilio.db;

import com.welrilio.WelriLioApplication;
import com.welrilio.communication.message.attachment.ThumbnailAttachment;

/**
 * Runnable so the save can run off the caller's thread. Arguments are positional and must keep
 * saveReceiveMessage's parameter order.
 */
final class ReceiveMessageSaver implements Runnable {
  final  DatabaseEventHandler helper;
  final  ThumbnailAttachment received;

  ReceiveMessageSaver(DatabaseEventHandler helper, ThumbnailAttachment received) {
    this.helper = helper;
    this.received = received;
  }

  @Override
  public final void run() {
    WelriLioApplication.getDatabaseHelper().saveReceiveMessage( received.path,
        received.name, received.caption, received.url,
        received.duration, received.playable, received.type, received.body);
  }
}
