/*
 * On long press, opens the fragment's message options for the loading listener's message, found by
 * its index in the adapter's messages. Returns true to consume the event.
 */
package com.welrilio.fragment.adapter;

import android.view.View;

final class ImageLongClickListener implements View.OnLongClickListener {
    final ImageLoadingListener owner;

    ImageLongClickListener( ImageLoadingListener imageLoadingListener ) {
        this.owner = imageLoadingListener;
    }

    @Override
    public final boolean onLongClick( final View item ) {
        owner.owner.fragment.showMessageOptions( owner.owner.messages.indexOf( owner.message ) );
        return true;
    }
}
