/*
 * Lists the chats a login belongs to. A username subquery supplies the user ids, the membership
 * rows for those ids are read with only chat_id selected, and each row's chat is collected in
 * result order.
 */
package com.welrilio.db;

import com.j256.ormlite.stmt.QueryBuilder;
import com.welrilio.model.Chat;
import com.welrilio.model.UserInChat;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

final class UserChatsQuery implements Callable<List<Chat>> {
  final DatabaseHelper helper;
  final String login;

  UserChatsQuery(DatabaseHelper helper, String login) {
    this.helper = helper;
    this.login = login;
  }

  @Override
  public final List<Chat> call() throws SQLException {
    QueryBuilder user = helper.mUserDao.queryBuilder();
    user.selectColumns("id").where().eq("username", login);
    QueryBuilder userInChat = helper.mUserInChatDao.queryBuilder();
    userInChat.selectColumns("chat_id").where().in("user_id", user);
    List inChats = userInChat.query();
    List chats = new ArrayList();
    // The for-update does the work: each membership adds its chat, so a login with no memberships
    // yields an empty list.
    for (Iterator iterator = inChats.iterator(); iterator.hasNext(); chats.add(((UserInChat) iterator.next()).getChat()));
    return chats;
  }
}
