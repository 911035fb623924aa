/*
 * Receives a measured audio length in milliseconds, or 0 when AudioDurationTask could not measure
 * it.
 */
package com.welrilio.media;

import android.net.Uri;

public interface DurationCallback {
    void onDurationMeasured(final Uri fileUri, final int duration);
}
