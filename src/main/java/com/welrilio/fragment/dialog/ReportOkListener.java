/*
 * Dismisses the report dialog on an OK click through owner.fragment, which the dialog sets in
 * onCreateDialog.
 */
package com.welrilio.fragment.dialog;

import android.view.View;

final class ReportOkListener implements View.OnClickListener {

    final ReportChatDialog owner;

    ReportOkListener(ReportChatDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.fragment.dismiss();
    }
}
