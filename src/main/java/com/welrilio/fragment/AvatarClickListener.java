/*
 * Opens a three-row dialog (take photo, pick photo, cancel) when the settings avatar is tapped.
 * The row order matters: AvatarDialogClickListener acts on positions 0 and 1, and the cancel row
 * at position 2 only dismisses the dialog.
 */
package com.welrilio.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import com.welrilio.R;

final class AvatarClickListener implements View.OnClickListener {

    final SettingsFragment fragment;

    AvatarClickListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        ArrayAdapter<String> adapter = new AvatarDialogAdapter(this, fragment.C, R.layout.list_item_alert_dialog, new String[] { fragment.getResources().getString(R.string.take_photo), fragment.getResources().getString(R.string.pick_photo), fragment.getResources().getString(R.string.cancel) });
        // The adapter and the click handler both get this listener and reach SettingsFragment
        // through its fragment field.
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.C).setAdapter(adapter, new AvatarDialogClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
