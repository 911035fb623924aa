/*
 * Computes the display distance and address for a user and writes both onto that user.
 */
package com.welrilio.db;

import com.welrilio.AppPreferences;
import com.welrilio.R;
import com.welrilio.WelriLioApplication;
import com.welrilio.model.User;
import com.welrilio.utils.AppUtils;

final class UserLocationUpdater implements Runnable {
  final  DatabaseCache owner;
  final  User user;

  UserLocationUpdater(DatabaseCache owner, User user) {
    this.owner = owner;
    this.user = user;
  }

  @Override
  public final void run() {
    String str;
    // A distance is shown only when both the user and the local preferences have location enabled
    // and neither position is exactly 0,0, which counts as unknown.
    if (user.isLocationEnabled() && (user.getLatitude() != 0.0d || user.getLongitude() != 0.0d) && (AppPreferences.getLatitude() != 0.0d || AppPreferences.getLongitude() != 0.0d) && AppPreferences.isLocationEnabled()) {
      float distanceMeters = AppUtils.distanceMeters(user.getLatitude(), user.getLongitude());
      // The unit is chosen from the whole metres, so 1500.7 metres is passed as 1500.
      str = AppUtils.formatDistance(distanceMeters) + AppUtils.distanceUnit((int) distanceMeters).toUpperCase();
    } else if (user.isLocationEnabled()) {
      str = WelriLioApplication.getInstance().getResources().getString(R.string.unknown);
    } else {
      str = WelriLioApplication.getInstance().getResources().getString(R.string.offline);
    }
    user.setDistance(str);
    // The address lookup runs whenever the user has location enabled, even when the distance above
    // came out unknown.
    this.user.setAddress(user.isLocationEnabled() ? AppUtils.getLocality(user.getLatitude(), user.getLongitude()) : WelriLioApplication.getInstance().getResources().getString(R.string.offline));
  }
}
