package com.welrilio.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
    public final void c(final Bundle savedInstanceState) {
        super.c(savedInstanceState);
        // Runs after onCreateView has inflated the layout; the listener is set before loadAd so
        // that even the first failed load hides the view.
        adView = (AdView) getView().findViewById(com.welrilio.R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(adListener);
        adView.loadAd(adRequest);
    }

    @Override
    public final void l() {
        // adView is still null if this runs before the view lookup, hence the check in each of
        // these callbacks.
        if (adView != null) {
            // The ad view is handled before super here and in m(), but after super in k().
            adView.pause();
        }
        super.l();
    }

    @Override
    public final void k() {
        super.k();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public final void m() {
        if (adView != null) {
            adView.destroy();
        }
        super.m();
    }
}
