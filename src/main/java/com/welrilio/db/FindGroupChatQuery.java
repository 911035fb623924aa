/*
 * Looks up the chat whose group_chat_id equals the given id and returns the first match, or null
 * when there is none.
 */
package com.welrilio.db;

import com.j256.ormlite.stmt.QueryBuilder;
import com.welrilio.model.Chat;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

final class FindGroupChatQuery implements Callable<Chat> {
  final DatabaseHelper helper;
  final String groupChatId;

  FindGroupChatQuery(DatabaseHelper helper, String groupChatId) {
    this.helper = helper;
    this.groupChatId = groupChatId;
  }

  @Override
  public final Chat call() throws SQLException {
    QueryBuilder chatQueryBuilder = helper.mChatDao.queryBuilder();
    chatQueryBuilder.where().eq("group_chat_id", groupChatId);
    // Holds all matching chats; when several rows match, the first one the database returns wins.
    List chat = chatQueryBuilder.query();
    if (chat.size() > 0) {
      return (Chat) chat.get(0);
    } else {
      return null;
    }
  }
}
