/*
 * Opens the report-chat dialog through the fragment manager of the owning listener's fragment.
 */
package com.welrilio.fragment;

import android.app.FragmentTransaction;

import com.welrilio.fragment.dialog.ReportChatDialog;

/**
 * Shows a new ReportChatDialog under the tag "dialog". Each run creates a fresh instance.
 */
final class ShowReportDialogRunnable implements Runnable {

    final ConnectionStatusListener owner;

    ShowReportDialogRunnable(final ConnectionStatusListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        FragmentTransaction ft = owner.fragment.getFragmentManager().beginTransaction();
        ReportChatDialog dialog = new ReportChatDialog();
        // show adds the dialog and commits the transaction, so running this twice adds two dialogs
        // with the same tag.
        dialog.show(ft, "dialog");
    }
}
