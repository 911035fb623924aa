/*
 * Deletes a chat with everything attached to it. The chat is looked up by group id or by login
 * depending on isGroup. If it is found, the attachment files of its messages are removed from
 * storage, then its messages, memberships and chat row are deleted, the chat is dropped from the
 * cache, and a Text event with a null id is posted. An unknown id does nothing.
 */
package com.welrilio.db;

import android.net.Uri;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.welrilio.communication.WelriLioService;
import com.welrilio.communication.message.Text;
import com.welrilio.model.Chat;
import com.welrilio.model.Message;

import java.io.File;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class DeleteChatTask implements Callable<Object> {
  final DatabaseHelper helper;
  final boolean isGroup;
  final String id;

  DeleteChatTask(DatabaseHelper helper, boolean isGroup, String id) {
    this.helper = helper;
    this.isGroup = isGroup;
    this.id = id;
  }

  @Override
  public final Object call() throws SQLException {
    Chat chat;
    if (isGroup) {
      chat = helper.getChatByGroupIdFromDatabase(id);
    } else {
      chat = helper.getChatByLoginFromDatabase(id);
    }
    if (chat != null) {
      ForeignCollection forDelete = chat.getMessagesForeignCollection();
      for (Iterator iterator = forDelete.iterator(); iterator.hasNext(); ) {
        Message toDelete = (Message) iterator.next();
        // Attachment URIs are parsed as Uri and only their path is used; File.delete's result is
        // not checked, so a missing file does not stop the deletion.
        if (toDelete.getAttachmentURI() != null) {
          String uriPath = Uri.parse(toDelete.getAttachmentURI()).getPath();
          new File(uriPath).delete();
        }
      }

      // The attachment URIs come from these message rows, so the files are handled before the rows
      // are deleted.
      helper.mMessageDao.delete(forDelete);
      DeleteBuilder deleteBuilder = helper.mUserInChatDao.deleteBuilder();
      deleteBuilder.where().eq("chat_id", chat);
      deleteBuilder.delete();
      // The chat row goes last, after every row that refers to it.
      helper.mChatDao.delete(chat);
      helper.mDatabaseCache.removeChat(chat);
      WelriLioService.getBus().post(new Text(null));
    }

    return null;
  }
}
