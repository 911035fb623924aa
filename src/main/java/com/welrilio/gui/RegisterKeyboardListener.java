/*
 * Hides the registration page indicators while the activity's layout is much shorter than its root
 * view, and shows them otherwise.
 */
package com.welrilio.gui;

import android.view.View;
import android.view.ViewTreeObserver;

final class RegisterKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final RegisterActivity activity;

    RegisterKeyboardListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        int rootHeight = activity.rootView.getRootView().getHeight();
        int layoutHeight = activity.rootView.getHeight();
        int heightDiff = rootHeight - layoutHeight;

        // Example: a root of 1920 and a layout of 1100 give a difference of 820, above 200, so the
        // indicators become GONE. Equal heights give 0, so they are VISIBLE.
        activity.pageIndicators.setVisibility(heightDiff > 200 ? View.GONE : View.VISIBLE);
    }
}
