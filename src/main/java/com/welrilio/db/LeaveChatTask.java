/*
 * Marks a user as having left a group chat. From the combined login it derives the chatter's login
 * and the group id, then finds the user and the chat. If that user is a member, the membership is
 * flagged as left in the database and the cache, and a UserLeftChatEvent is posted with the given
 * timestamp.
 */
package com.welrilio.db;

import com.j256.ormlite.stmt.QueryBuilder;
import com.welrilio.communication.WelriLioService;
import com.welrilio.communication.message.UserLeftChatEvent;
import com.welrilio.model.User;
import com.welrilio.model.UserInChat;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

final class LeaveChatTask implements Callable<Object> {
  final DatabaseHelper helper;
  final String login;
  final long timestamp;

  LeaveChatTask(DatabaseHelper helper, String login, long timestamp) {
    this.helper = helper;
    this.login = login;
    this.timestamp = timestamp;
  }

  @Override
  public final Object call() throws SQLException {
    String chatterLogin = helper.getChatterLoginFromGroupChat(login);
    String groupLogin = helper.getLoginWithoutHost(login);
    QueryBuilder userBuilder = helper.mUserDao.queryBuilder();
    userBuilder.where().eq("username", chatterLogin);
    List user = userBuilder.query();
    // An unknown chatter ends the task without posting anything, before the chat is queried.
    if (user == null || user.isEmpty() || user.get(0) == null) {
      return null;
    }
    QueryBuilder chatBuilder = helper.mChatDao.queryBuilder();
    chatBuilder.where().eq("group_chat_id", groupLogin);
    List chat = chatBuilder.query();
    // Unknown group: nothing to mark, no event.
    if (chat.isEmpty()) {
      return null;
    }
    QueryBuilder userInChatBuilder = helper.mUserInChatDao.queryBuilder();
    // Foreign columns are matched by passing the User and Chat objects; only the first matching
    // user and the first matching chat are used.
    userInChatBuilder.where().eq("user_id", user.get(0)).and().eq("chat_id", chat.get(0));
    List userInChats = userInChatBuilder.query();
    // With no membership row there is no update and no event.
    if (!userInChats.isEmpty()) {
      ((UserInChat) userInChats.get(0)).setLeftChat();
      helper.mUserInChatDao.update((UserInChat) userInChats.get(0));
      helper.mDatabaseCache.removeUserFromChat((UserInChat) userInChats.get(0));
      // The event carries the group id, the derived chatter login and the username as stored.
      WelriLioService.getBus().post(new UserLeftChatEvent(groupLogin, chatterLogin, ((User) user.get(0)).getUsername(), timestamp));
    }

    return null;
  }
}
