/*
 * On long press, opens the fragment's message options for one message, passing its index in the
 * adapter's messages as looked up at click time. Returns true so the long click is consumed.
 */
package com.welrilio.fragment.adapter;

import android.view.View;

/**
 * Listener handling long click on a message
 */
final class ItemLongClickListener implements View.OnLongClickListener {
    final ChatItem message;

    final MessageListAdapter owner;

    ItemLongClickListener( MessageListAdapter messageListAdapter, final ChatItem message ) {
        this.owner = messageListAdapter;
        this.message = message;
    }

    @Override
    public final boolean onLongClick( final View view ) {
        owner.fragment.showMessageOptions( owner.messages.indexOf( message ) );
        return true;
    }
}
