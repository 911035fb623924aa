/*
 * Shows a banner ad: the layout is inflated when the view is created, and once the activity exists
 * the ad view is looked up, given the visibility listener and asked to load a request. Pause,
 * resume and destroy are then forwarded to that view.
 */
package com.welrilio.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Fragment that handles displaying advertisements
 */
public class AdFragment extends Fragment {

    /**
     * Ads' listener
     */
    AdListener adListener = new AdVisibilityListener(this);
    /**
     * View that holds advertisement
     */
    AdView adView;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                   final Bundle savedInstanceState) {
        return inflater.inflate(com.welrilio.R.layout.fragment_ad, container, false);
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adView = (AdView) getView().findViewById(com.welrilio.R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The listener is attached before loadAd so that this request's failure or success reaches
        // AdVisibilityListener, which reads the adView field assigned just above.
        adView.setAdListener(adListener);
        adView.loadAd(adRequest);
    }

    @Override
    public final void onPause() {
        // adView is only assigned in onActivityCreated, so lifecycle calls that come before it
        // skip the view instead of failing.
        if (adView != null) {
            // The ad view is handled before super here and in onDestroy(), but after super in onResume().
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public final void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
