/*
 * Stand-in for the obfuscated appcompat ActionBarActivity (android.support.v7.a.f): a support
 * FragmentActivity.
 */
package android.support.v7.a;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class f extends FragmentActivity {

    /**
     * Hides FragmentActivity.b from the activities (no field b may be visible to them); callers
     * reach the fragment manager through a FragmentActivity-typed reference.
     */
    @SuppressWarnings("unused")
    private final FragmentManager b = null;
}
