/*
 * Sets the local user's avatar, writing it to the database first and then to the cache.
 */
package com.welrilio.db;

import com.welrilio.model.User;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class SetAvatarTask implements Callable<Object> {
  final DatabaseHelper helper;
  final String avatar;

  SetAvatarTask(DatabaseHelper helper, String avatar) {
    this.helper = helper;
    this.avatar = avatar;
  }

  @Override
  public final Object call() throws SQLException {
    // Expects the local user row to exist, since setAvatar is called on the result directly.
    User user = helper.findMeInDatabase();
    user.setAvatar(avatar);
    helper.mUserDao.update(user);
    helper.mDatabaseCache.updateUser(user);
    return null;
  }
}
