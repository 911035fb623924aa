package com.welrilio.fragment;

import android.view.View;

/**
 * Listener that sends the typed message on click
 */
final class SendClickListener implements View.OnClickListener {

    /**
     * Outer class instance
     */
    final ConversationFragment owner;


    /**
     * Creates new SendClickListener instance
     *
     * @param owner outer class instance
     */
    SendClickListener(final ConversationFragment owner) {
        this.owner = owner;
    }

    /**
     * Same path as the keyboard send action in EditorActionListener, so both behave alike.
     */
    @Override
    public final void onClick(final View v) {
        owner.sendTypedMessage();
    }
}
