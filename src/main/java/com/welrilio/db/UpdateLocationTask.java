package com.welrilio.db;

import com.welrilio.model.User;

import java.io.IOException;
import java.sql.SQLException;
import java.util.concurrent.Callable;

/**
 * Class responsible for update location of user
 */
final class UpdateLocationTask implements Callable<Object> {

    /**
     * Database helper instance
     */
    final DatabaseHelper databaseHelper;

    /**
     * User login
     */
    final String login;

    /**
     * Latitude of user
     */
    final double latitude;

    /**
     * Longitude of user
     */
    final double longitude;

    /**
     * Last seen time
     */
    final long lastSeenTime;

    /**
     * Creates new UpdateLocationTask instance
     *
     * @param databaseHelper database helper instance
     * @param login          user login
     * @param latitude       latitude of user
     * @param longitude      longitude of user
     */
    UpdateLocationTask(final DatabaseHelper databaseHelper,
                       final String login,
                       final double latitude,
                       final double longitude,
                       final long lastSeenTime) {
        this.databaseHelper = databaseHelper;
        this.login = login;
        this.latitude = latitude;
        this.longitude = longitude;
        this.lastSeenTime = lastSeenTime;
    }

    /**
     * Coordinates are always overwritten, while the last-seen time only moves forward.
     */
    @Override
    public final Object call() throws IOException, SQLException {
        User user = databaseHelper.createOrGetUser(login);
        user.setLatitude(latitude);
        user.setLongitude(longitude);
        // A stored value of -1 is never replaced, and an equal or older time is ignored, e.g.
        // stored 1000 with incoming 900 keeps 1000.
        if (user.getLastSeenTime() != -1 && lastSeenTime > user.getLastSeenTime()) {
            user.setLastSeenTime(lastSeenTime);
        }
        // Persisted first; the cache copy, distance and address are then refreshed from this same
        // object.
        databaseHelper.mUserDao.update(user);
        databaseHelper.mDatabaseCache.updateUser(user);
        databaseHelper.mDatabaseCache.refreshDistanceAndAddress(user);
        return null;
    }
}
