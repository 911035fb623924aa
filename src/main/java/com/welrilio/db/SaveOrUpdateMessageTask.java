/*
 * Saves a message unless a message with the same crc already exists. If the stored one is an image
 * thumbnail, its thumbnail file is deleted and the stored row takes over the new message's
 * attachment URI, gallery URI and type. Any other stored type, including a full image, is left
 * untouched.
 */
package com.welrilio.db;

import com.j256.ormlite.stmt.QueryBuilder;
import com.welrilio.model.Message;
import com.welrilio.model.config.AttachmentType;

import java.io.File;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

final class SaveOrUpdateMessageTask implements Callable {
  final DatabaseHelper helper;
  final Message message;

  SaveOrUpdateMessageTask(DatabaseHelper helper, Message message) {
    this.helper = helper;
    this.message = message;
  }

  @Override
  public final Object call() throws SQLException {
    QueryBuilder fileQuery = helper.mMessageDao.queryBuilder();
    fileQuery.where().eq("crc", message.getCrc());
    List files = fileQuery.query();
    // Only the first crc match is considered.
    if (files.size() > 0) {
      Message file = (Message) files.get(0);
      if (file.getAttachmentType() != null && file.getAttachmentType().equals(AttachmentType.ImageThumbnail)) {
        // Any exception while deleting the file is swallowed, so the record still gets the new
        // attachment.
        try {
          File f = new File(file.getAttachmentURI());
          if (f.exists()) {
            f.delete();
          }
        } catch (Exception ex) {
        }
        file.setAttachmentURI(message.getAttachmentURI());
        file.setAttachmentGalleryURI(message.getAttachmentGalleryURI());
        file.setAttachmentType(message.getAttachmentType());
        helper.mMessageDao.update(file);
      } else if (file.getAttachmentType() != null && file.getAttachmentType().equals(AttachmentType.FullImage)) {
        // nothing
      }
    } else {
      helper.mMessageDao.create(message);
    }
    return null;
  }
}
