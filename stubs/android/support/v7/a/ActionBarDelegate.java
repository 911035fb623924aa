/* Stand-in for appcompat's ActionBarActivityDelegate (the type of android.support.v7.a.f.n / n_2): b() = getSupportActionBar(), null without an action bar. */
package android.support.v7.a;

import android.app.Activity;

public final class ActionBarDelegate {

    private final Activity activity;

    ActionBarDelegate(final Activity activity) {
        this.activity = activity;
    }

    /** getSupportActionBar. */
    public ActionBar b() {
        final android.app.ActionBar bar = activity.getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }
}
