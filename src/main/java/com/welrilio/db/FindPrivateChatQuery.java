/*
 * Finds the private chat with a given login. It collects the chat memberships of every user row
 * with that username, then walks them until helper.isFoundChatPrivate accepts one, and returns
 * that membership's chat, or null if none is accepted.
 */
package com.welrilio.db;

import com.j256.ormlite.stmt.QueryBuilder;
import com.welrilio.model.Chat;
import com.welrilio.model.UserInChat;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class FindPrivateChatQuery implements Callable<Chat> {
  final DatabaseHelper helper;
  final String login;

  FindPrivateChatQuery(DatabaseHelper helper, String login) {
    this.helper = helper;
    this.login = login;
  }

  @Override
  public final Chat call() throws SQLException {
    QueryBuilder builder = helper.mUserDao.queryBuilder();
    builder.selectColumns("id").where().eq("username", login);
    QueryBuilder inChatBuilder = helper.mUserInChatDao.queryBuilder();
    // The user query is used as a subquery, so the database resolves username to ids itself, and
    // only chat_id is selected.
    inChatBuilder.selectColumns("chat_id").where().in("user_id", builder);
    Iterator iterator = inChatBuilder.query().iterator();
    UserInChat userInChat;
    // The check comes before next(), so an empty result returns null at once.
    do {
      if (!iterator.hasNext()) {
        return null;
      }
      userInChat = (UserInChat) iterator.next();
    } while (!helper.isFoundChatPrivate(userInChat));
    return userInChat.getChat();
  }
}
