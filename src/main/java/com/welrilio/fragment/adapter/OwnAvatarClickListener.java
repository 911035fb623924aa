/*
 * Calls onCancel on the message list adapter's action callback when the bound view is clicked; the
 * matching listener calls onConfirm instead.
 */
package com.welrilio.fragment.adapter;

import android.view.View;

/**
 * Forwards a click to the adapter's listener.
 */
final class OwnAvatarClickListener implements View.OnClickListener {
    final MessageListAdapter parent;

    OwnAvatarClickListener( MessageListAdapter messageListAdapter ) {
        this.parent = messageListAdapter;
    }

    /**
     * Does nothing while the adapter has no listener set; the clicked view itself is ignored.
     */
    @Override
    public final void onClick( final View item ) {
        if( parent.actionCallback != null ) {
            // The callback is read at click time, not when the listener is built.
            parent.actionCallback.onCancel();
        }
    }
}
