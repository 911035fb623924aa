/*
 * Keeps the registration page indicator in step with the fragment back stack depth.
 */
package com.welrilio.gui;

import android.app.FragmentManager;

import com.welrilio.R;

final class RegisterPageListener implements FragmentManager.OnBackStackChangedListener {

    final RegisterActivity activity;

    RegisterPageListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackStackChanged() {
        // Depths 0 and 1 both select the first indicator, so the first page stays marked before
        // and after its own entry is pushed.
        switch (activity.fragmentManager.getBackStackEntryCount()) {

            case 0:
                activity.pageIndicators.check(R.id.page_indicator_1);
                break;

            case 1:
                activity.pageIndicators.check(R.id.page_indicator_1);
                break;

            case 2:
                activity.pageIndicators.check(R.id.page_indicator_2);
                break;

            case 3:
                activity.pageIndicators.check(R.id.page_indicator_3);
                break;

            // Any depth above 3 clears every indicator.
            default:
                activity.pageIndicators.clearCheck();
                break;
        }
    }
}
