/*
 * Forwards SendListener callbacks to ConversationFragment's UI. onConnected hands its work to the
 * activity's UI thread with runOnUiThread. onDisconnected shows the no-internet error dialog
 * directly, under the fragment-manager tag no_internet_connection.
 */
package com.welrilio.fragment;

import com.welrilio.R;
import com.welrilio.listeners.SendListener;
import com.welrilio.fragment.dialog.DialogType;
import com.welrilio.fragment.dialog.ErrorDialog;

/**
 * Connection callbacks for ConversationFragment. A connect shows ReportChatDialog, and a disconnect shows
 * the no-connection error.
 */
final class ConnectionStatusListener implements SendListener {

    final ConversationFragment fragment;

    ConnectionStatusListener(final ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConnected() {
        // The runnable receives this listener, from which it can reach the fragment.
        fragment.C.runOnUiThread(new ShowReportDialogRunnable(this));
    }

    @Override
    public final void onDisconnected() {
        // Unlike onConnected, this is not posted to the UI thread; it runs on whichever thread
        // delivers the callback.
        ErrorDialog.newInstance(DialogType.DIALOG_TYPE_NO_INTERNET_CONNECTION, R.string.dialog_no_internet_connection_title, R.string.dialog_no_internet_connection_message).show(fragment.getFragmentManager(),
                "no_internet_connection");
    }
}
