package com.welrilio.db;

import com.welrilio.model.Message;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

final class MarkMessagesConfirmed implements Callable<Object> {
  final DatabaseHelper helper;
  final List messages;

  MarkMessagesConfirmed(DatabaseHelper helper, List list) {
    this.helper = helper;
    messages = list;
  }

  @Override
  public final Object call() {
    Message message;
    // The update runs as the loop step, after each message is set to confirmation state 1. An
    // empty list writes nothing.
    for (Iterator iterator = messages.iterator(); iterator.hasNext(); helper.mMessageDao.update(message)) {
      message = (Message) iterator.next();
      message.setConfirmationState(1);
    }

    return null;
  }
}
