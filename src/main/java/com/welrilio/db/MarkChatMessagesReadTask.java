/*
 * Marks every unread message in one chat as read. The chat is found by group id or by login
 * depending on isGroup; each unread message is flagged, updated in the database and then in the
 * cache, and a Text event with a null id follows.
 */
package com.welrilio.db;

import com.j256.ormlite.stmt.QueryBuilder;
import com.welrilio.communication.WelriLioService;
import com.welrilio.communication.message.Text;
import com.welrilio.model.Chat;
import com.welrilio.model.Message;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class MarkChatMessagesReadTask implements Callable<Object> {
  final DatabaseHelper helper;
  final boolean isGroup;
  final String id;

  MarkChatMessagesReadTask(DatabaseHelper helper, boolean isGroup, String id) {
    this.helper = helper;
    this.isGroup = isGroup;
    this.id = id;
  }

  @Override
  public final Object call() throws SQLException {
    Chat chat;
    if (isGroup) {
      chat = helper.getChatByGroupId(id);
    } else {
      chat = helper.getChatByLogin(id);
    }
    if (chat != null) {
      QueryBuilder messageBuilder = helper.mMessageDao.queryBuilder();
      messageBuilder.where().eq("chat_id", chat).and().eq("was_read", false);
      // Messages are updated one row at a time, so the cache is told about each message.
      for (Iterator iterator = messageBuilder.query().iterator(); iterator.hasNext(); ) {
        Message message = (Message) iterator.next();
        message.setWasRead();
        helper.mMessageDao.update(message);
        helper.mDatabaseCache.markMessageAsRead(message);
      }

      // Posted whenever the chat exists, even if no message was unread; an unknown chat posts
      // nothing.
      WelriLioService.getBus().post(new Text(null));
    }
    return null;
  }
}
