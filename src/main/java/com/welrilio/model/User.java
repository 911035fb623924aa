/*
 * ORMLite entity for a contact. It stores a unique login, an alias, an avatar path, coordinates, a
 * last-seen time and a location flag. Address, distance, the map-hidden flag and the chat list
 * live only in memory, so they are lost when the row is reloaded.
 */
package com.welrilio.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "user")
public class User {
    @SuppressWarnings("unused")
    @DatabaseField(columnName = "id", generatedId = true, unique = true)
    private int     id;
    /**
     * Unique, non-null and indexed. getLogin returns this value.
     */
    @DatabaseField(columnName = "username", unique = true, canBeNull = false, index = true)
    private String  username;
    @DatabaseField(columnName = "alias")
    private String  alias;
    @DatabaseField(columnName = "avatar")
    private String  avatar;
    /**
     * The coordinates default to 0.0 until they are set or loaded.
     */
    @DatabaseField(columnName = "latitude")
    private double  latitude;
    @DatabaseField(columnName = "longitude")
    private double  longitude;
    @SuppressWarnings("unused")
    @DatabaseField(columnName = "last_seen_time")
    private long    lastSeenTime;
    /**
     * address and distance are not columns and stay null after loading from the database.
     */
    private String  address;
    private String  distance;
    @DatabaseField(columnName = "location_enabled")
    private boolean locationEnabled;
    /**
     * Not persisted. It starts false on every new or loaded object.
     */
    private boolean hiddenOnMap = false;
    private List<Chat> mChats;

    /**
     * No-argument constructor for ORMLite to build rows.
     */
    User() {
    }

    @SuppressWarnings("SameParameterValue")
    public User(String username, String alias, List<Chat> mChats) {
        this.username = username;
        this.alias = alias;
        this.mChats = mChats;
    }

    public int getId() {
        return id;
    }

    public String getLogin() {
        return this.username;
    }

    /**
     * Returns the alias column, not the username column. setUsername writes the same alias field.
     */
    public String getUsername() {
        return this.alias;
    }

    public void setUsername(String alias) {
        this.alias = alias;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String pathToAvatar) {
        this.avatar = pathToAvatar;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getLastSeenTime() {
        return lastSeenTime;
    }

    public void setLastSeenTime(long lastSeenTime) {
        this.lastSeenTime = lastSeenTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    public void setLocationEnabled(boolean locationEnabled) {
        this.locationEnabled = locationEnabled;
    }

    public boolean isHiddenOnMap() {
        return hiddenOnMap;
    }

    @SuppressWarnings("unused")
    public void setHiddenOnMap() {
        hiddenOnMap = true;
    }

    /**
     * Not a column. It is set here or by the three-argument constructor, and is null on loaded
     * rows.
     */
    public void setUserChats(List<Chat> chats) {
        this.mChats = chats;
    }

    public List<Chat> getUserChats() {
        return mChats;
    }

}
