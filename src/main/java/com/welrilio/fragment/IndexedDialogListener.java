package com.welrilio.fragment;

import android.content.DialogInterface;

/**
 * Listener that handles message options
 */
final class IndexedDialogListener implements DialogInterface.OnClickListener {

    /**
     * Outer class instance
     */
    final ConversationFragment owner;

    /**
     * Position of the message the options apply to
     */
    final int index;

    /**
     * Creates new IndexedDialogListener instance
     *
     * @param owner  outer class instance
     * @param index  position of the message the options apply to
     */
    IndexedDialogListener(final ConversationFragment owner,
                          final int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Item order: 0 deletes, 1 forwards, 2 shows the dialog. index was captured at long-click
        // time and must still point at the same message.
        switch (which) {
            case 0:
                owner.copyMessageText(index);
                break;
            case 1:
                owner.deleteMessage(index);
                break;
            case 2:
                owner.resendMessage(index, owner.C);
                break;
            default:
                break;
        }
        dialog.dismiss();
    }
}
