/*
 * Returns all chats ordered by their timestamp column.
 */
package com.welrilio.db;

import com.j256.ormlite.stmt.QueryBuilder;
import com.welrilio.model.Chat;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

final class ChatsByTimestampQuery implements Callable<List<Chat>> {
  final DatabaseHelper helper;

  ChatsByTimestampQuery(DatabaseHelper helper) {
    this.helper = helper;
  }

  @Override
  public final List<Chat> call() throws SQLException {
    QueryBuilder queryBuilder = helper.mChatDao.queryBuilder();
    // false means descending, so the most recent chat comes first; an empty table gives an empty
    // list.
    queryBuilder.orderBy("timestamp", false);
    return queryBuilder.query();
  }
}
