/*
 * Runs on the registration activity to act on a registration result. It maps the result code to an
 * outcome: an error dialog, the code entry page, or completion.
 */
package com.welrilio.gui;

import android.content.Intent;

import com.welrilio.AppPreferences;
import com.welrilio.R;
import com.welrilio.communication.message.RegistrationEvent;
import com.welrilio.fragment.dialog.ErrorDialog;

final class RegistrationResultRunnable implements java.lang.Runnable {

    final RegisterActivity activity;
    final RegistrationEvent result;

    RegistrationResultRunnable(RegisterActivity activity, RegistrationEvent result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        // result.code is a one-based index into registrationResults, so 0 or a value past the
        // table's end throws ArrayIndexOutOfBoundsException. Every handled case calls hideBlockingView
        // first.
        switch (RegisterSwitchMaps.registrationResults[result.code - 1]) {

            // The dialog is shown through the activity's fragment manager with the "dialog" tag,
            // the same tag the other cases use.
            case 1:
                activity.hideBlockingView();
                ErrorDialog.newInstance(R.string.dialog_error_registration_10_tries_title, R.string.dialog_error_registration_10_tries_message).show(activity.fragmentManager, "dialog");
                break;

            case 2:
                activity.hideBlockingView();
                activity.showCodeEntryPage();
                break;

            case 3:
                activity.hideBlockingView();
                ErrorDialog.newInstance(R.string.dialog_error_registration_title, R.string.dialog_error_registration_message).show(activity.fragmentManager, "dialog");
                break;

            // Completion marks the user as registered in preferences before MainActivity starts.
            // The activity then finishes, so back navigation does not return to registration.
            case 4:
                activity.hideBlockingView();
                AppPreferences.setUserRegistered(true);
                Intent mainIntent = new Intent(activity, MainActivity.class);
                activity.startActivity(mainIntent);
                activity.finish();
                break;

            // Unmapped labels leave the blocking view visible.
            default:
                break;
        }
    }
}
