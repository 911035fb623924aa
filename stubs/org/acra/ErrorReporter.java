/* Stand-in for ACRA's ErrorReporter (org.acra.ErrorReporter): keeps custom data, logs handled exceptions, sends nothing. */
package org.acra;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class ErrorReporter {

    private final Map<String, String> customData = new LinkedHashMap<>();

    ErrorReporter() {
    }

    public synchronized String putCustomData(final String key, final String value) {
        return customData.put(key, value);
    }

    public synchronized String removeCustomData(final String key) {
        return customData.remove(key);
    }

    public synchronized void handleException(final Throwable e) {
        // Only logs the exception together with the custom data, where ACRA would build and send a
        // report.
        Log.e("ACRA", "handled exception " + customData, e);
    }
}
