/*
 * Collects every user who appears in any chat membership row. It asks the membership table for
 * distinct user_id values and maps each resulting row to its User, so a user who is in several
 * chats appears once.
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

final class AllChatUsersQuery implements Callable<List<User>> {
  final DatabaseHelper helper;

  AllChatUsersQuery(DatabaseHelper helper) {
    this.helper = helper;
  }

  @Override
  public final List<User> call() throws SQLException {
    QueryBuilder userInChatBuilder = helper.mUserInChatDao.queryBuilder();
    userInChatBuilder.selectColumns("user_id").distinct();
    List foundUsers = userInChatBuilder.query();
    // Presized to the distinct row count; with no memberships both lists are empty.
    ArrayList users = new ArrayList(foundUsers.size());
    for (Iterator iterator1 = foundUsers.iterator(); iterator1.hasNext(); users.add(((UserInChat) iterator1.next()).getUser()));
    return users;
  }
}
