/*
 * Forwards an OK click to the dialog's DialogListener with the stored type, and does nothing when
 * the host gave none. It does not dismiss the dialog itself.
 */
package com.welrilio.fragment.dialog;

import android.view.View;

final class ErrorOkListener implements View.OnClickListener {

    final ErrorDialog dialog;
    final DialogType type;

    ErrorOkListener(ErrorDialog dialog, DialogType type) {
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onDialogClick(dialog, type);
        }
    }

}
