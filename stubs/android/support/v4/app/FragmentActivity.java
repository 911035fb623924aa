/*
 * Stand-in for the obfuscated support-library FragmentActivity (android.support.v4.app.FragmentActivity),
 * on the framework Activity and its own fragment manager. Field b is the support FragmentManager.
 * Back pops the fragment back stack first, as the support library's FragmentActivity does.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

public class FragmentActivity extends Activity {

    /** mFragments (getSupportFragmentManager()), over the framework's fragment manager. */
    public final FragmentManager b = new FragmentManager(this);

    @Override
    public void onBackPressed() {
        if (getFragmentManager().isStateSaved() || !b.c()) {
            super.onBackPressed();
        }
    }

    /** startActivityFromFragment; request code -1 is a plain start. */
    public void a(final Fragment fragment, final Intent intent, final int requestCode) {
        startActivityFromFragment(fragment, intent, requestCode);
    }
}
