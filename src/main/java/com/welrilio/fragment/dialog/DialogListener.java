/*
 * Callback for a click in an ErrorDialog, given the dialog and its DialogType.
 */
package com.welrilio.fragment.dialog;

public interface DialogListener {

	void onDialogClick(ErrorDialog fragment, DialogType type);
}
