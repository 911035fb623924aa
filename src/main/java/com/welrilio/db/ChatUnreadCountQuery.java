/*
 * Counts the unread messages of one chat, for callers that run it as a Callable.
 */
package com.welrilio.db;

import com.j256.ormlite.stmt.QueryBuilder;
import com.welrilio.model.Chat;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class ChatUnreadCountQuery implements Callable<Integer> {
  final DatabaseHelper helper;
  final Chat chat;

  ChatUnreadCountQuery(DatabaseHelper helper, Chat chat) {
    this.helper = helper;
    this.chat = chat;
  }

  @Override
  public final Integer call() throws SQLException {
    QueryBuilder msgBuilder = helper.mMessageDao.queryBuilder();
    // Passing the Chat object lets ORMLite match chat_id against the chat's id; only the id column
    // is fetched because only the row count matters.
    msgBuilder.selectColumns("id").where().eq("chat_id", chat).and().eq("was_read", false);
    return msgBuilder.query().size();
  }
}
