/*
 * Writes a contact's latitude, longitude and time through the helper; onLocationUpdateEvent starts
 * it only for a non-empty login.
 */
package com.welrilio.db;

import com.welrilio.WelriLioApplication;
import com.welrilio.communication.message.LocationUpdateEvent;

final class SetUserLocationTask implements Runnable {

    final DatabaseEventHandler manager;
    final LocationUpdateEvent event;

    SetUserLocationTask(DatabaseEventHandler manager, LocationUpdateEvent event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public final void run() {
        WelriLioApplication.getDatabaseHelper().setUserLocation(event.login, event.latitude, event.longitude, event.time);
    }

}
