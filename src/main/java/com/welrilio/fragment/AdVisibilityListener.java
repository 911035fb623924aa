package com.welrilio.fragment;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Listener that hides the advertisement view when loading fails and shows it again on the other ad event
 */
final class AdVisibilityListener extends AdListener {

    /**
     * Outer class instance
     */
    final AdFragment fragment;

    /**
     * Main constructor
     *
     * @param fragment ad fragment instance
     */
    AdVisibilityListener(final AdFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Reads fragment.adView when the event arrives, so the view must be looked up before any ad
     * event.
     */
    @Override
    public final void onAdFailedToLoad(final int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // GONE also frees the space the ad took in the layout.
        fragment.adView.setVisibility(View.GONE);
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        fragment.adView.setVisibility(View.VISIBLE);
    }
}
