/*
 * Marks a single received message as read. The sender is resolved from the login, a query for an
 * unread message from that sender at the given timestamp is narrowed by text or by attachment URI,
 * and the first match is flagged as read in the database and in the cache.
 */
package com.welrilio.db;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.welrilio.model.Message;
import com.welrilio.model.User;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

final class MarkMessageReadTask implements Callable<Object> {
  final DatabaseHelper helper;
  final String login;
  final String attachmentUri;
  final String text;
  final long timestamp;

  MarkMessageReadTask(DatabaseHelper helper, String login, String attachmentUri, String text, long timestamp) {
    this.helper = helper;
    this.login = login;
    this.attachmentUri = attachmentUri;
    this.text = text;
    this.timestamp = timestamp;
  }

  @Override
  public final Object call() throws SQLException {
    User user = helper.getUser(login);
    QueryBuilder queryBuilder = helper.mMessageDao.queryBuilder();
    // A message is matched by sender and timestamp, plus its text or its attachment URI, whichever
    // alone is set; with both or neither set, sender and timestamp alone.
    if (attachmentUri == null && text != null) {
      // The text is wrapped in a SelectArg, so it is bound as a prepared-statement argument rather
      // than placed in the SQL.
      queryBuilder.where().eq("user_id", user).and().eq("timestamp", timestamp).and().eq("text", new SelectArg(text)).and().eq("was_read", false);
    } else if (text == null && attachmentUri != null) {
      queryBuilder.where().eq("user_id", user).and().eq("timestamp", timestamp).and().eq("attachmentURI", attachmentUri).and().eq("was_read", false);
    } else {
      queryBuilder.where().eq("user_id", user).and().eq("timestamp", timestamp).and().eq("was_read", false);
    }
    List availableMessages = queryBuilder.query();
    // Only the first match changes: if two unread messages match on every compared field, the
    // other stays unread until another call. With no match, nothing is changed.
    if (!availableMessages.isEmpty()) {
      Message msg = (Message) availableMessages.get(0);
      msg.setWasRead();
      helper.mMessageDao.update(msg);
      helper.mDatabaseCache.markMessageAsRead(msg);
    }
    return null;
  }
}
