package com.welrilio.gui;

import com.welrilio.R;
import com.welrilio.communication.message.StatusCode;
import com.welrilio.fragment.dialog.ErrorDialog;

final class ConfirmationResultRunnable implements java.lang.Runnable {

    final RegisterActivity activity;
    final StatusCode       result;

    ConfirmationResultRunnable(RegisterActivity activity, StatusCode result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        // result.code is a one-based index into connectResults. Label 1 continues through
        // showSettingsPage, label 2 shows the confirmation error dialog, and any other label is
        // ignored.
        switch (RegisterSwitchMaps.connectResults[result.code - 1]) {

            case 1:
                activity.hideBlockingView();
                activity.showSettingsPage();
                break;
            case 2:
                activity.hideBlockingView();
                ErrorDialog.newInstance(R.string.dialog_error_confirmation_title, R.string.dialog_error_confirmation_message).show(activity.fragmentManager, "dialog");
                break;
            default:
                break;
        }
    }
}
