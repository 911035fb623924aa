/*
 * Click listener for the attachment button that opens the attachment dialog of its owning
 * ConversationFragment.
 */
package com.welrilio.fragment;

import android.view.View;

/**
 * Listener that handles displaying menu upon clicking attachment button
 */
final class AttachClickListener implements View.OnClickListener {

    /**
     * Outer class instance
     */
    final ConversationFragment owner;

    /**
     * Creates new AttachClickListener instance
     *
     * @param owner outer class instance
     */
    AttachClickListener(final ConversationFragment owner) {
        this.owner = owner;
    }

    /**
     * Delegates to the fragment; the listener keeps no state of its own.
     */
    @Override
    public final void onClick(final View v) {
        // There is no guard here, so every click calls showAttachmentDialog once.
        owner.showAttachmentDialog();
    }
}
