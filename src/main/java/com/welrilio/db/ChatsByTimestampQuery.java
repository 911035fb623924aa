package com.welrilio.db;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class ChatsByTimestampQuery implements Callable {
  final DatabaseHelper helper;

  ChatsByTimestampQuery(DatabaseHelper helper) {
    this.helper = helper;
  }

  @Override
  public final Object call() throws SQLException {
    QueryBuilder queryBuilder = helper.mChatDao.queryBuilder();
    // false means descending, so the chat with the newest timestamp comes first.
    queryBuilder.orderBy("timestamp", false);
    return queryBuilder.query();
  }
}
