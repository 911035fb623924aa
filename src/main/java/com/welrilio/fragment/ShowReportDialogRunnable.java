package com.welrilio.fragment;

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
        android.support.v4.app.z ft = owner.fragment.B.a();
        ReportChatDialog dialog = new ReportChatDialog();
        dialog.a(ft, "dialog");
    }
}
