/*
 * Stores a message received from someone else and notifies listeners. For a group, the id carries
 * both the group and the chatter, so the sender login and the group id are derived from it and the
 * group chat is fetched or created. For a private chat, the id's login without host names the
 * sender and their chat. In both cases the message is saved in the database and mirrored in the
 * cache under the returned id, and a Text event is posted with the original id.
 */
package com.welrilio.db;

import com.welrilio.communication.WelriLioService;
import com.welrilio.communication.message.Text;
import com.welrilio.model.Chat;
import com.welrilio.model.User;
import com.welrilio.model.config.AttachmentType;

import java.io.IOException;
import java.sql.SQLException;
import java.util.concurrent.Callable;

final class SaveIncomingMessageTask implements Callable<Object> {
  final DatabaseHelper helper;
  final boolean isGroup;
  final String id;
  final String text;
  final String attachmentUri;
  final String galleryUri;
  final long timestamp;
  final AttachmentType attachmentType;
  final String crc;

  SaveIncomingMessageTask(DatabaseHelper helper, boolean isGroup, String id, String text, String attachmentUri, String galleryUri, long timestamp, AttachmentType attachmentType, String crc) {
    this.helper = helper;
    this.isGroup = isGroup;
    this.id = id;
    this.text = text;
    this.attachmentUri = attachmentUri;
    this.galleryUri = galleryUri;
    this.timestamp = timestamp;
    this.attachmentType = attachmentType;
    this.crc = crc;
  }

  @Override
  public final Object call() throws IOException, SQLException {
    if (isGroup) {
      String chatterLogin = helper.getChatterLoginFromGroupChat(id);
      User user = helper.createOrGetUser(chatterLogin);
      String groupLogin = helper.getLoginWithoutHost(id);
      // Passed no name and notify off, for a chat that may be seen here for the first time.
      Chat chat = helper.createOrGetGroupChat(groupLogin, null, false);
      long messageId = helper.saveMessageFromSomebody(user, text, attachmentUri, galleryUri, chat, timestamp, attachmentType, crc);
      // The database and the cache get the same fields and id, so they stay in step.
      helper.mDatabaseCache.saveReceivedMessage(user, text, attachmentUri, galleryUri, chat, timestamp, attachmentType, crc, messageId);
    } else {
      // The sender is looked up by the login without host, not by the raw id.
      User user = helper.createOrGetUser(helper.getLoginWithoutHost(id));
      Chat chat = helper.createOrGetChat(user);
      long messageId = helper.saveMessageFromSomebody(user, text, attachmentUri, galleryUri, chat, timestamp, attachmentType, crc);
      helper.mDatabaseCache.saveReceivedMessage(user, text, attachmentUri, galleryUri, chat, timestamp, attachmentType, crc, messageId);
    }
    // Posted with the raw id rather than either value derived from it.
    WelriLioService.getBus().post(new Text(id));
    return null;
  }
}
