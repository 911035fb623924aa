/*
 * Calls the adapter's layoutImage with the holder, message and ratio kept by the
 * ImageLayoutRunnable that posted it.
 */
package com.welrilio.fragment.adapter;

/**
 * Runnable trying to show image again
 */
final class ImageRetryRunnable implements Runnable {
    final ImageLayoutRunnable owner;

    ImageRetryRunnable( ImageLayoutRunnable imageLayoutRunnable ) {
        this.owner = imageLayoutRunnable;
    }

    @Override
    public final void run() {
        owner.owner.layoutImage( owner.holder, owner.message, owner.ratio );
    }
}
