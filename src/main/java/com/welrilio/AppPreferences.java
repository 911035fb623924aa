/*
 * Stores and reads every setting and account value as a key in one private SharedPreferences file,
 * reached through the application instance on each call. Getters fall back to a fixed default when
 * a key is absent. Setters write through a fresh editor with apply, which updates the in-memory
 * values at once and writes to disk in the background. WelriLioApplication.onCreate must have run
 * before any call, because prefs() gets the file through WelriLioApplication.getInstance(), which
 * is null until then.
 */
package com.welrilio;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and account data, in one SharedPreferences file.
 */
public final class AppPreferences {

    /**
     * Every key below lives in this one file, so renaming it makes all stored values read as their
     * defaults.
     */
    private static final String FILE = "welrilio";
    /**
     * The key strings are what sits on disk; changing one makes existing installs read that
     * setting's default.
     */
    private static final String LOGIN = "login";
    private static final String PASSWORD = "password";
    private static final String USERNAME = "username";
    private static final String AVATAR = "avatar";
    private static final String REGISTERED = "registered";
    private static final String COUNTRY_CODE = "country_code";
    private static final String COUNTRY_NAME = "country_name";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String LOCATION_ENABLED = "location_enabled";
    private static final String LOCATION_TIME_LEVEL = "location_time_level";
    private static final String GCM_REGISTRATION_ID = "gcm_registration_id";
    private static final String GCM_APP_VERSION = "gcm_app_version";

    private AppPreferences() {
    }

    /**
     * Fetched anew on each call rather than held in a field; Android returns the same instance for
     * the same file name within a process.
     */
    private static SharedPreferences prefs() {
        return WelriLioApplication.getInstance().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Each call opens its own editor, so two setters called one after the other are two separate
     * applies; setUserData chains both puts on one editor instead.
     */
    private static SharedPreferences.Editor edit() {
        return prefs().edit();
    }

    public static String getLogin() {
        return prefs().getString(LOGIN, null);
    }

    public static void setLogin(final String login) {
        edit().putString(LOGIN, login).apply();
    }

    public static String getPassword() {
        return prefs().getString(PASSWORD, null);
    }

    public static void setPassword(final String password) {
        edit().putString(PASSWORD, password).apply();
    }

    public static String getUsername() {
        return prefs().getString(USERNAME, null);
    }

    public static void setUsername(final String username) {
        edit().putString(USERNAME, username).apply();
    }

    /**
     * The file URI of my own avatar.
     */
    public static String getAvatar() {
        return prefs().getString(AVATAR, null);
    }

    public static void setAvatar(final String avatar) {
        edit().putString(AVATAR, avatar).apply();
    }

    /**
     * Sets my profile, name and avatar, to one value; null forgets it.
     */
    public static void setUserData(final String data) {
        // Both keys change in a single apply, so no reader sees the name changed without the
        // avatar, or the other way round.
        edit().putString(USERNAME, data).putString(AVATAR, data).apply();
    }

    /**
     * True once registration is complete; cleared when the server rejects the account.
     */
    public static boolean isUserRegistered() {
        return prefs().getBoolean(REGISTERED, false);
    }

    public static void setUserRegistered(final boolean registered) {
        edit().putBoolean(REGISTERED, registered).apply();
    }

    public static int getCountryCode() {
        // Returns 0 until a country code has been stored.
        return prefs().getInt(COUNTRY_CODE, 0);
    }

    public static void setCountryCode(final int countryCode) {
        edit().putInt(COUNTRY_CODE, countryCode).apply();
    }

    public static String getCountryName() {
        return prefs().getString(COUNTRY_NAME, null);
    }

    public static void setCountryName(final String countryName) {
        edit().putString(COUNTRY_NAME, countryName).apply();
    }

    public static float getLatitude() {
        // Returns 0f for latitude, and getLongitude does the same, until a value is stored; a
        // caller cannot tell that apart from a stored 0.
        return prefs().getFloat(LATITUDE, 0f);
    }

    public static void setLatitude(final float latitude) {
        edit().putFloat(LATITUDE, latitude).apply();
    }

    public static float getLongitude() {
        return prefs().getFloat(LONGITUDE, 0f);
    }

    public static void setLongitude(final float longitude) {
        edit().putFloat(LONGITUDE, longitude).apply();
    }

    public static boolean isLocationEnabled() {
        // Returns false until the setting is stored, so location starts off on a fresh install.
        return prefs().getBoolean(LOCATION_ENABLED, false);
    }

    public static void setLocationEnabled(final boolean enabled) {
        edit().putBoolean(LOCATION_ENABLED, enabled).apply();
    }

    /**
     * The location privacy level, 0 (never) to 6 (every second); 3 until set, as on the settings
     * screen.
     */
    public static int getLocationTimeLevel() {
        return prefs().getInt(LOCATION_TIME_LEVEL, 3);
    }

    public static void setLocationTimeLevel(final int level) {
        edit().putInt(LOCATION_TIME_LEVEL, level).apply();
    }

    /**
     * The push registration id, also sent as the token of a new account; "" when there is none.
     */
    public static String getGoogleCloudMessagingRegistrationId() {
        return prefs().getString(GCM_REGISTRATION_ID, "");
    }

    public static void setGoogleCloudMessagingRegistrationId(final String id) {
        edit().putString(GCM_REGISTRATION_ID, id).apply();
    }

    public static int getGoogleCloudMessagingAppVersion() {
        // Returns Integer.MIN_VALUE when nothing is stored, so comparing it with any real,
        // positive app version code finds them unequal.
        return prefs().getInt(GCM_APP_VERSION, Integer.MIN_VALUE);
    }

    public static void setGoogleCloudMessagingAppVersion(final int version) {
        edit().putInt(GCM_APP_VERSION, version).apply();
    }
}
