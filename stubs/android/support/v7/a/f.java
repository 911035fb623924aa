/*
 * Stand-in for the obfuscated appcompat ActionBarActivity (android.support.v7.a.f): a support
 * FragmentActivity whose delegate (one object under both field names n and n_2) gives the framework
 * action bar through b().
 */
package android.support.v7.a;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class f extends FragmentActivity {

    /** mImpl. */
    public final ActionBarDelegate n_2 = new ActionBarDelegate(this);
    /** mImpl, second spelling: the same object. */
    public final ActionBarDelegate n = n_2;

    /**
     * Hides FragmentActivity.b from the activities (no field b may be visible to them); callers
     * reach the fragment manager through a FragmentActivity-typed reference.
     */
    @SuppressWarnings("unused")
    private final FragmentManager b = null;
}
