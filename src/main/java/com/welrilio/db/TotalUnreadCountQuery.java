/*
 * Counts unread messages across all chats.
 */
package com.welrilio.db;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class TotalUnreadCountQuery implements Callable<Integer> {
  final DatabaseHelper helper;

  TotalUnreadCountQuery(DatabaseHelper helper) {
    this.helper = helper;
  }

  @Override
  public final Integer call() throws SQLException {
    QueryBuilder msgBuilder = helper.mMessageDao.queryBuilder();
    // Only ids are fetched and the list size is the count, so a database with no unread messages
    // gives 0.
    msgBuilder.selectColumns("id").where().eq("was_read", false);
    return msgBuilder.query().size();
  }
}
