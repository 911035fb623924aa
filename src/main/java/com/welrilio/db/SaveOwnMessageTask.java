/*
 * Saves a message sent by the local user into a group or private chat, creating the chat if
 * needed. Before saving, the chat's users are filled in from the cache. The new message id is
 * stored in helper.mMessageId instead of being returned, so callers read it there after the task
 * runs.
 */
package com.welrilio.db;

import com.welrilio.model.Chat;
import com.welrilio.model.User;
import com.welrilio.model.config.AttachmentType;

import java.io.IOException;
import java.sql.SQLException;
import java.util.concurrent.Callable;

final class SaveOwnMessageTask implements Callable<Object> {
  final DatabaseHelper helper;
  final boolean isGroup;
  final String id;
  final String text;
  final String attachmentUri;
  final String galleryUri;
  final AttachmentType attachmentType;
  final String crc;

  SaveOwnMessageTask(DatabaseHelper helper, boolean isGroup, String id, String text, String attachmentUri, String galleryUri, AttachmentType attachmentType, String crc) {
    this.helper = helper;
    this.isGroup = isGroup;
    this.id = id;
    this.text = text;
    this.attachmentUri = attachmentUri;
    this.galleryUri = galleryUri;
    this.attachmentType = attachmentType;
    this.crc = crc;
  }

  @Override
  public final Object call() throws IOException, SQLException {
    if (isGroup) {
      Chat chat = helper.createOrGetGroupChat(id, null, false);
      // Group chats are looked up in the cache by their group chat id.
      chat.setChatUsers(helper.mDatabaseCache.getChatUsers(chat.getGroupChatId()));
      helper.mMessageId = helper.saveMessageFromMe(text, attachmentUri, galleryUri, chat, attachmentType, crc);
    } else {
      User user = helper.createOrGetUser(id);
      Chat chat = helper.createOrGetChat(user);
      // Private chats are looked up in the cache by their numeric id as a string, so chat id 7
      // gives "7".
      chat.setChatUsers(helper.mDatabaseCache.getChatUsers("" + chat.getId()));
      helper.mMessageId = helper.saveMessageFromMe(text, attachmentUri, galleryUri, chat, attachmentType, crc);
    }
    return null;
  }
}
