package com.welrilio.db;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class OrderedUsersQuery implements Callable {
  final DatabaseHelper helper;

  OrderedUsersQuery(DatabaseHelper helper) {
    this.helper = helper;
  }

  @Override
  public final Object call() throws SQLException {
    QueryBuilder user = helper.mUserDao.queryBuilder();
    // Raw SQLite clause that sorts by alias ignoring ASCII case, so "bob" sits beside "Bob".
    user.orderByRaw("alias COLLATE NOCASE");
    return user.query();
  }
}
