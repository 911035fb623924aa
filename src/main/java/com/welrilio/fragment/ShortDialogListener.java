package com.welrilio.fragment;

import android.content.DialogInterface;

/**
 * Listener that handles group message options
 */
final class ShortDialogListener implements DialogInterface.OnClickListener {

    /**
     * Outer class instance
     */
    final ConversationFragment owner;

    /**
     * Position of the message the options apply to
     */
    final int index;

    /**
     * Creates new ShortDialogListener instance
     *
     * @param owner  outer class instance
     * @param index  position of the message the options apply to
     */
    ShortDialogListener(final ConversationFragment owner,
                        final int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Group variant without delete: 0 forwards and 1 shows the dialog, so the same position
        // means another action than in IndexedDialogListener.
        switch (which) {
            case 0:
                owner.deleteMessage(index);
                break;
            case 1:
                owner.resendMessage(index, owner.C);
                break;
            default:
                break;
        }
        dialog.dismiss();
    }
}
