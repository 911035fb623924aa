/*
 * Stand-in for the support-library LoaderManager (return type of Fragment.i()), handing on to the
 * fragment's framework LoaderManager with the code's ab callbacks.
 */
package android.support.v4.app;

import android.content.Loader;
import android.os.Bundle;
import android.support.v4.a.h;

public class LoaderManager {

    private final android.app.LoaderManager manager;

    LoaderManager(final android.app.LoaderManager manager) {
        this.manager = manager;
    }

    /** destroyLoader. */
    public void a(final int id) {
        manager.destroyLoader(id);
    }

    /** initLoader. */
    public <D> h<D> a(final int id, final Bundle args, final ab<D> callbacks) {
        return (h<D>) manager.initLoader(id, args, new Callbacks<D>(callbacks));
    }

    /** restartLoader. */
    public <D> h<D> b(final int id, final Bundle args, final ab<D> callbacks) {
        return (h<D>) manager.restartLoader(id, args, new Callbacks<D>(callbacks));
    }

    /** The framework callbacks, handing on to the code's ab. */
    private static final class Callbacks<D> implements android.app.LoaderManager.LoaderCallbacks<D> {

        private final ab<D> callbacks;

        Callbacks(final ab<D> callbacks) {
            this.callbacks = callbacks;
        }

        @Override
        public Loader<D> onCreateLoader(final int id, final Bundle args) {
            return callbacks.b();
        }

        @Override
        public void onLoadFinished(final Loader<D> loader, final D data) {
            callbacks.onLoadFinished((h<D>) loader, data);
        }

        @Override
        public void onLoaderReset(final Loader<D> loader) {
        }
    }
}
