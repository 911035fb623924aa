/*
 * Stand-in for the obfuscated support-library FragmentTransaction (android.support.v4.app.z), over the
 * framework FragmentTransaction. FragmentTransaction is the same transaction under its real name.
 */
package android.support.v4.app;

public abstract class z {

    final android.app.FragmentTransaction transaction;

    z(final android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** commit. */
    public int a() {
        return transaction.commit();
    }

    /** setCustomAnimations. */
    public z a(final int enter, final int exit) {
        transaction.setCustomAnimations(enter, exit);
        return this;
    }

    /** addToBackStack. */
    public z a(final String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /** replace. */
    public z b(final int containerViewId, final Fragment fragment, final String tag) {
        transaction.replace(containerViewId, fragment, tag);
        return this;
    }
}
