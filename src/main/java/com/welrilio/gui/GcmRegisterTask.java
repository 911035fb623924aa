/*
 * Registers the device with Google Cloud Messaging off the UI thread and stores the resulting id
 * on the activity. doInBackground returns an empty string when registration throws, and
 * onPostExecute uses that empty result to decide whether to show the error dialog.
 */
package com.welrilio.gui;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.welrilio.R;
import com.welrilio.fragment.dialog.DialogType;
import com.welrilio.fragment.dialog.ErrorDialog;

import java.io.IOException;

import org.acra.ACRA;

final class GcmRegisterTask extends AsyncTask<Void, Void, String> {

    final RegisterActivity activity;

    GcmRegisterTask(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final String doInBackground(Void[] params) {
        return registerInBackground();
    }

    @Override
    protected final void onPostExecute(String result) {
        // An empty result means registration failed. The dialog appears only when no no-internet
        // dialog is showing and the activity is resumed.
        if (result.equals("") && activity.noInternetDialog == null && activity.resumed) {
            ErrorDialog.newInstance(DialogType.DIALOG_TYPE_GCM_ERROR, R.string.gcm_error_dialog_title, R.string.gcm_error_dialog_message).show(activity.fragmentManager, "dialog");
        }
    }

    private String registerInBackground() {
        String msg = "";
        try {
            // The client is created on first use and then reused from the activity on later runs.
            if (activity.gcmClient == null) {
                activity.gcmClient = GoogleCloudMessaging.getInstance(activity);
            }
            activity.registrationId = activity.gcmClient.register(activity.getResources().getString(R.string.google_cloud_messaging_project_number));
            msg = "Device registered, registration ID=" + activity.registrationId;

            // This runs only after register succeeds. An IOException skips it and leaves msg
            // empty.
            activity.storeRegistrationId(activity.registrationId);
        } catch (IOException ex) {
            ACRA.getErrorReporter().handleException(ex);
        }
        return msg;
    }
}
