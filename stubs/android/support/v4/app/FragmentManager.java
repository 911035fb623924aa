/*
 * Stand-in for the support-library FragmentManager (android.support.v4.app.FragmentManager), with the
 * obfuscated and the real names the code calls, handing on to the host's framework FragmentManager.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentManager {

    private final Activity host;

    FragmentManager(final Activity host) {
        this.host = host;
    }

    final android.app.FragmentManager framework() {
        return host.getFragmentManager();
    }

    /** beginTransaction. */
    public FragmentTransaction a() {
        return new FragmentTransaction(framework().beginTransaction());
    }

    /** addOnBackStackChangedListener. */
    public void a(final OnBackStackChangedListener listener) {
        framework().addOnBackStackChangedListener(listener::onBackStackChanged);
    }

    /** addOnBackStackChangedListener. */
    public void a(final o listener) {
        framework().addOnBackStackChangedListener(listener::a);
    }

    /** findFragmentById. */
    public Fragment a(final int id) {
        return (Fragment) framework().findFragmentById(id);
    }

    /** findFragmentByTag. */
    public Fragment a(final String tag) {
        return (Fragment) framework().findFragmentByTag(tag);
    }

    /** popBackStack(String, int). */
    public void a(final String name, final int flags) {
        framework().popBackStack(name, flags);
    }

    /** popBackStackImmediate. */
    public boolean c() {
        return framework().popBackStackImmediate();
    }

    /** getBackStackEntryCount. */
    public int d() {
        return getBackStackEntryCount();
    }

    public int getBackStackEntryCount() {
        return framework().getBackStackEntryCount();
    }

    /** FragmentManager.OnBackStackChangedListener under its real name. */
    public interface OnBackStackChangedListener {
        void onBackStackChanged();
    }
}
