/*
 * Immutable bus event. Latitude and longitude are stored as given, with no range check, and login
 * names whose position this is.
 */
package com.welrilio.communication.message;

/**
 * A user's position and the time it was taken (-1 when unknown).
 */
public final class LocationUpdateEvent {
    public final String login;
    public final double latitude;
    public final double longitude;
    public final long time;

    public LocationUpdateEvent(final String login, final double latitude, final double longitude, final long time) {
        this.login = login;
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }
}
