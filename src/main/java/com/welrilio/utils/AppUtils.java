package com.welrilio.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.welrilio.AppPreferences;
import com.welrilio.R;
import com.welrilio.WelriLioApplication;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * An util class for some global methods.
 */
public final class AppUtils {

    /**
     * Creates styled text from given text. This method changes fonts of text,
     * setting it to {@code fonts/lato-bold.ttf}.
     *
     * @param context
     *          a context in which this method will be invoked
     * @param text
     *          text to set
     * @return a SpannableString built from given text
     */
    public static SpannableString createStyledText(Context context,
                                                   String text) {
        if (text == null) {
            text = "";
        }

        SpannableString spannableString = new SpannableString(text);
        // The font is loaded from assets on every call.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/lato-bold.ttf");
        // The span covers the whole text; null text becomes an empty string with an empty span.
        spannableString.setSpan(new CustomTypefaceSpan(typeface), 0,
                spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Formats a distance in meters.
     *
     * @param distance
     *          a distance to format
     * @return a formatted distance string
     */
    public static String formatDistance(float distance) {
        // Below 1000 the value is truncated to whole meters, so 999.9 gives "999". Otherwise it is
        // kilometres with one decimal in US locale, so the separator is always a dot; 1250 gives
        // "1.3".
        if (distance < 1000) {
            return "" + (int) distance;
        } else {
            return String.format(Locale.US, "%.1f", (distance / 1000));
        }
    }

    /**
     * Returns a distance unit (km or m).
     *
     * @param distance
     *          a distance
     * @return a unit of distance
     */
    public static String distanceUnit(int distance) {
        // Uses the same 1000 threshold as formatDistance, so pass it the same value truncated to
        // int.
        return distance < 1000 ? "m" : "km";

    }

    /**
     * Checks, it an username is valid.
     *
     * @param username
     *          a username to check
     * @return {@code true}, if given username is valid, and {@code false},
     *         otherwise
     */
    public static boolean isValidName(String username) {
        // Min length is 2
        // Max length is 15
        return username.length() >= 2 && username.length() <= 15;
    }

    /**
     * Returns a locality based on given latitude and longitude. If locality
     * can't be found, default value can be returned (e.g., "Unknown" value).
     *
     * @param latitude
     *          a latitude
     * @param longitude
     *          a longitude
     * @return a found locality, or "Unknown" string, if locality can't be
     *         found
     */
    public static String getLocality(double latitude, double longitude) {
        String locality;
        Geocoder geocoder;
        List<Address> addresses;
        try {
            // Exactly (0, 0) is treated as no fix and is never sent to the geocoder.
            if (latitude == 0 && longitude == 0) {
                locality = WelriLioApplication.getInstance().getResources()
                        .getString(R.string.unknown);
            } else {
                geocoder = new Geocoder(WelriLioApplication.getInstance(),
                        Locale.getDefault());
                // The lookup may block on the network, so call this off the main thread.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses.size() > 0) {
                    // The locality of the first address may be null, and it is returned as is.
                    locality = addresses.get(0).getLocality();
                } else {
                    locality = WelriLioApplication.getInstance().getResources()
                            .getString(R.string.unknown);
                }
            }
        } catch (IOException e) {
            // Network is unavailable or any other I/O problem occurred
            locality = WelriLioApplication.getInstance().getResources()
                    .getString(R.string.unknown);
        }

        return locality;
    }

    /**
     * Returns a distance in meters between a <strong>current</strong> location
     * and a given location.
     *
     * @param latitude
     *          a latitude of a point
     * @param longitude
     *          a longitude of a point
     * @return a distance in meters between given location and a
     *         <strong>current</strong> location
     */
    public static float distanceMeters(double latitude, double longitude) {
        float[] distance = new float[1];
        // The result in meters is written into the first slot of the array.
        Location.distanceBetween(latitude, longitude,
                AppPreferences.getLatitude(), AppPreferences.getLongitude(),
                distance);
        return distance[0];
    }

    /**
     * Checks, if Internet connection is enabled.
     *
     * @return {@code true}, if Internet connect is available and enabled, and
     *         {@code false}, otherwise
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) WelriLioApplication
                .getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // A connection that is still being set up also counts as available.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Formats given time. If the date is today's date, then only time of day
     * is displayed. If no, then date is shown.
     *
     * @param time
     *          time to format in ms (must be valid)
     * @return a formatted string
     */
    public static String formatTime(long time) {
        // Today shows the time of day in 12-hour or 24-hour form; other days show day-month-year
        // without a time.
        boolean isTwelveHour = !DateFormat.is24HourFormat(WelriLioApplication
                .getInstance());
        Date date = new Date(time);
        SimpleDateFormat sdf;
        if (isTwelveHour) {
            sdf = new SimpleDateFormat(DateUtils.isToday(time) ? "h:mm a"
                    : "dd-MM-yyyy");
        } else {
            // "H" is hour 0-23, so five past midnight shows 0:05.
            sdf = new SimpleDateFormat(DateUtils.isToday(time) ? "H:mm"
                    : "dd-MM-yyyy");
        }

        return sdf.format(date);
    }
}
