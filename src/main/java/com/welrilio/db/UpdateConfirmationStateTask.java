/*
 * Applies one delivery receipt to the stored message it names, as a Callable run against the
 * helper's DAOs. It looks the message up by id, deletes the single pending-confirmation row whose
 * user id matches the receipt's sender, and then counts the rows still pending. When that count is
 * zero it marks the message confirmed in the table and in the helper's cache, and posts a
 * MessageConfirmedEvent on the service bus. Nothing happens when no message has that id, and the
 * result is always null.
 */
package com.welrilio.db;

import com.j256.ormlite.dao.CloseableWrappedIterable;
import com.j256.ormlite.stmt.QueryBuilder;
import com.welrilio.communication.WelriLioService;
import com.welrilio.communication.message.MessageConfirmedEvent;
import com.welrilio.communication.message.DeliveryReceiptEvent;
import com.welrilio.model.Message;
import com.welrilio.model.PendingConfirmation;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class UpdateConfirmationStateTask implements Callable<Object> {
  final DatabaseHelper helper;
  final DeliveryReceiptEvent confirmation;

  UpdateConfirmationStateTask(DatabaseHelper helper, DeliveryReceiptEvent confirmation) {
    this.helper = helper;
    this.confirmation = confirmation;
  }

  @Override
  public final Object call() throws SQLException {
    QueryBuilder msgBuilder = helper.mMessageDao.queryBuilder();
    QueryBuilder pendingBuilder = helper.mPendingConfirmationDao.queryBuilder();
    // The confirmation's timestamp field is used as the message id.
    Message msg = (Message) msgBuilder.where().eq("id", confirmation.messageId).queryForFirst();
    if (msg != null) {
      CloseableWrappedIterable<PendingConfirmation> wrappedIterable = msg.getPendingConfirmations().getWrappedIterable();
      // Only the first matching row is taken, so a duplicate row for the same user stays pending
      // and keeps the message from being confirmed.
      PendingConfirmation pendingConfirmationToRemove = null;
      try {
        Iterator<PendingConfirmation> foundConfirmations = wrappedIterable.iterator();
        while (foundConfirmations.hasNext()) {
          PendingConfirmation temp = foundConfirmations.next();
          // Flagged ids carry the user id after the first "/", others before the first "@"; e.g.
          // "a@b" gives "a".
          if (temp.getPendingConfirmationFromUserId().equals(confirmation.groupChat ? confirmation.from.split("/")[1] : confirmation.from.split("@")[0])) {
            pendingConfirmationToRemove = temp;
            break;
          }
        }
      } finally {
        // The wrapped iterable holds a database cursor, so it is closed even when the loop breaks
        // or throws.
        wrappedIterable.close();
      }
      if (pendingConfirmationToRemove != null) {
        helper.mPendingConfirmationDao.delete(pendingConfirmationToRemove);
        // Reloads the message after its pending row is gone.
        helper.mMessageDao.refresh(msg);
      }
      // The message is confirmed once no pending rows remain, even when none matched this
      // confirmation.
      long remaining = pendingBuilder.where().eq("message_id", msg).countOf();
      // A repeated receipt for a message that is already confirmed also lands here, so the update,
      // the cache write and the event are all repeated.
      if (remaining == 0L) {
        msg.setConfirmationState(Message.CONFIRMATION_STATE_CONFIRMED);
        helper.mMessageDao.update(msg);
        helper.mDatabaseCache.updateConfirmationState(msg, Message.CONFIRMATION_STATE_CONFIRMED);
        WelriLioService.getBus().post(new MessageConfirmedEvent(msg.getId()));
      }
    }
    return null;
  }
}
