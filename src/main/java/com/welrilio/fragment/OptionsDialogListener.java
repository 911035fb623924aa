package com.welrilio.fragment;

import android.content.DialogInterface;

/**
 * Listener that handles menu options
 */
final class OptionsDialogListener implements DialogInterface.OnClickListener {

    /**
     * Outer class instance
     */
    final ConversationFragment owner;

    /**
     * Creates new OptionsDialogListener instance
     *
     * @param owner outer class instance
     */
    OptionsDialogListener(final ConversationFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Positions must match the menu item order: 0 takes a photo, 1 picks one, 2 records audio;
        // any other value only dismisses.
        switch (which) {
            case 0:
                owner.takePhoto();
                break;
            case 1:
                owner.pickPhoto();
                break;
            case 2:
                owner.showRecordLayout();
                break;
            default:
                break;
        }
        // Dismissed after every choice, unknown ones included.
        dialog.dismiss();
    }
}
