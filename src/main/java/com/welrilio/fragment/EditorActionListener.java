package com.welrilio.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Listener that sends messages on keyboard send button
 */
final class EditorActionListener implements TextView.OnEditorActionListener {

    /**
     * Outer class instance
     */
    final ConversationFragment owner;

    /**
     * Creates new EditorActionListener instance
     *
     * @param owner outer class instance
     */
    EditorActionListener(final ConversationFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        boolean handled = false;
        // Only the send action is handled; returning false for others lets the editor run its
        // default action, such as moving focus.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            owner.sendTypedMessage();
            handled = true;
        }
        return handled;
    }
}
