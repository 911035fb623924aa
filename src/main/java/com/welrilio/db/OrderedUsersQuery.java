/*
 * Returns all users sorted by alias in ascending order.
 */
package com.welrilio.db;

import com.j256.ormlite.stmt.QueryBuilder;
import com.welrilio.model.User;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

final class OrderedUsersQuery implements Callable<List<User>> {
  final DatabaseHelper helper;

  OrderedUsersQuery(DatabaseHelper helper) {
    this.helper = helper;
  }

  @Override
  public final List<User> call() throws SQLException {
    QueryBuilder user = helper.mUserDao.queryBuilder();
    // Raw ordering lets SQLite's NOCASE collation apply, so "bob" and "Bob" sort together, ahead
    // of "carl".
    user.orderByRaw("alias COLLATE NOCASE");
    return user.query();
  }
}
