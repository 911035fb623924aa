/*
 * Stand-in for the support-library FragmentTransaction (android.support.v4.app.FragmentTransaction):
 * the obfuscated z under its real name, with the members the code calls on this name.
 */
package android.support.v4.app;

public class FragmentTransaction extends z {

    FragmentTransaction(final android.app.FragmentTransaction transaction) {
        super(transaction);
    }

    @Override
    public FragmentTransaction b(final int containerViewId, final Fragment fragment, final String tag) {
        super.b(containerViewId, fragment, tag);
        return this;
    }

    public FragmentTransaction addToBackStack(final String name) {
        transaction.addToBackStack(name);
        return this;
    }

    public FragmentTransaction setCustomAnimations(final int enter, final int exit) {
        transaction.setCustomAnimations(enter, exit);
        return this;
    }

    /** commitAllowingStateLoss. */
    public int b() {
        return transaction.commitAllowingStateLoss();
    }

    /** hide. */
    public FragmentTransaction b(final Fragment fragment) {
        transaction.hide(fragment);
        return this;
    }

    /** show. */
    public FragmentTransaction c(final Fragment fragment) {
        transaction.show(fragment);
        return this;
    }
}
