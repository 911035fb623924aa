/* Stand-in for the obfuscated FragmentManager.OnBackStackChangedListener (android.support.v4.app.o): a() = onBackStackChanged. */
package android.support.v4.app;

public interface o {
    void a();
}
