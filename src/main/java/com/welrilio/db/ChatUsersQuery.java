/*
 * Lists the users in one chat, given the chat's numeric id. It reads the chat's membership rows,
 * then looks up the full User row by id for each one, keeping membership order.
 */
package com.welrilio.db;

import com.j256.ormlite.stmt.QueryBuilder;
import com.welrilio.model.User;
import com.welrilio.model.UserInChat;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

final class ChatUsersQuery implements Callable<List<User>> {
  final DatabaseHelper helper;
  final int chatId;

  ChatUsersQuery(DatabaseHelper helper, int chatId) {
    this.helper = helper;
    this.chatId = chatId;
  }

  @Override
  public final List<User> call() throws SQLException {
    QueryBuilder inChatQueryBuilder = helper.mUserInChatDao.queryBuilder();
    inChatQueryBuilder.where().eq("chat_id", chatId);
    List foundChats = inChatQueryBuilder.query();
    ArrayList chatUsers = new ArrayList();
    QueryBuilder userQueryBuilder = helper.mUserDao.queryBuilder();
    User user;
    // The for-update adds the user found in the body, so each membership yields one entry, and
    // repeated memberships give repeated entries.
    for (Iterator iterator1 = foundChats.iterator(); iterator1.hasNext(); chatUsers.add(user)) {
      UserInChat userInChat = (UserInChat) iterator1.next();
      // Expects the user row to exist: on an empty result get(0) throws IndexOutOfBoundsException.
      user = (User) userQueryBuilder.where().eq("id", userInChat.getUser().getId()).query().get(0);
    }

    return chatUsers;
  }
}
