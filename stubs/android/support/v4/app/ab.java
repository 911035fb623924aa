/*
 * Stand-in for the obfuscated LoaderManager.LoaderCallbacks (android.support.v4.app.ab): b() =
 * onCreateLoader (id and args dropped); onLoadFinished under both names, one slot (each name calls
 * the other unless overridden; every implementor overrides one).
 */
package android.support.v4.app;

import android.support.v4.a.h;

public interface ab<D> {

    h<D> b();

    default void a(final h<D> loader, final D data) {
        onLoadFinished(loader, data);
    }

    default void onLoadFinished(final h<D> loader, final D data) {
        a(loader, data);
    }
}
