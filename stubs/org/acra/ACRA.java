/* Stand-in for ACRA (org.acra.ACRA): the crash reporter's entry point; reports are only logged, nothing is sent. */
package org.acra;

import android.app.Application;

public final class ACRA {

    private static final ErrorReporter REPORTER = new ErrorReporter();

    private ACRA() {
    }

    /**
     * Unlike ACRA, this installs no handler for uncaught exceptions.
     */
    public static void init(final Application application) {
        // nothing to set up: reports stay on the device log
    }

    public static ErrorReporter getErrorReporter() {
        return REPORTER;
    }
}
