/*
 * Creates a group chat for a group id unless one already exists, then returns it. A new chat is
 * stored with the current time and added to the cache, and each member login is turned into a user
 * and linked to the chat in both the database and the cache. Afterwards a Text event carrying the
 * group id is posted, plus a KeyValue event with the name when notify is set.
 */
package com.welrilio.db;

import com.j256.ormlite.stmt.QueryBuilder;
import com.welrilio.communication.WelriLioService;
import com.welrilio.communication.message.KeyValue;
import com.welrilio.communication.message.Text;
import com.welrilio.model.Chat;
import com.welrilio.model.User;
import com.welrilio.model.UserInChat;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

final class CreateChatTask implements Callable<Chat> {
  final DatabaseHelper helper;
  final String groupChatId;
  final String name;
  final String[] members;
  final boolean notify;

  CreateChatTask(DatabaseHelper helper, String groupChatId, String name, String[] members, boolean notify) {
    this.helper = helper;
    this.groupChatId = groupChatId;
    this.name = name;
    this.members = members;
    this.notify = notify;
  }

  @Override
  public final Chat call() throws IOException, SQLException {
    QueryBuilder chatQuery = helper.mChatDao.queryBuilder();
    // in with a single value matches like eq; a chat that is found is returned unchanged, so name,
    // members and notify are ignored and no events are posted.
    chatQuery.where().in("group_chat_id", groupChatId);
    List foundChats = chatQuery.query();
    Chat chat;
    if (foundChats.size() > 0) {
      chat = (Chat) foundChats.get(0);
    } else {
      chat = new Chat(groupChatId, name, Calendar.getInstance().getTimeInMillis(), new ArrayList());
      // Stored before the memberships, since each UserInChat row refers to the chat.
      helper.mChatDao.create(chat);
      helper.mDatabaseCache.addChat(chat);
      // Each member string yields one membership row, so a login listed twice is linked twice.
      for (String member : members) {
        User user = helper.createOrGetUser(member);
        UserInChat userInChat = new UserInChat(user, chat);
        helper.mUserInChatDao.create(userInChat);
        helper.mDatabaseCache.addUserToChat(userInChat);
      }

      WelriLioService.getBus().post(new Text(groupChatId));
      if (notify) {
        WelriLioService.getBus().post(new KeyValue(groupChatId, name));
      }
    }
    return chat;
  }
}
