/*
 * Calls onConfirm on the message list adapter's action callback when the bound view is clicked.
 */
package com.welrilio.fragment.adapter;

import android.view.View;

/**
 * Forwards a click to the adapter's listener.
 */
final class OtherAvatarClickListener implements View.OnClickListener {
    final MessageListAdapter parent;

    OtherAvatarClickListener( MessageListAdapter messageListAdapter ) {
        this.parent = messageListAdapter;
    }

    @Override
    public final void onClick( final View item ) {
        // Does nothing while the adapter has no listener set; the clicked view itself is ignored.
        if( parent.actionCallback != null ) {
            // The callback is read from the adapter on every click, so one that is set or replaced
            // later is still picked up.
            parent.actionCallback.onConfirm();
        }
    }
}
