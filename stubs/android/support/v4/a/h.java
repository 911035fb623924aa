/*
 * Stand-in for the obfuscated support-library Loader (android.support.v4.a.h), on the framework's
 * android.content.AsyncTaskLoader (the only loaders the code has are a/AsyncTaskLoader). The framework
 * names call the obfuscated ones: deliverResult = a(D), onStartLoading = f(), onStopLoading = i(),
 * onReset = k(). Fields h (context), i (started) and k (reset) are kept current.
 */
package android.support.v4.a;

import android.content.Context;

public abstract class h<D> extends android.content.AsyncTaskLoader<D> {

    /** mContext. */
    public Context h;
    /** mStarted. */
    public boolean i;
    /** mReset. */
    public boolean k = true;

    h(final Context context) {
        super(context);
        h = getContext();
    }

    @Override
    public void deliverResult(final D data) {
        a(data);
    }

    /** deliverResult. */
    public void a(final D data) {
        super.deliverResult(data);
    }

    @Override
    protected void onStartLoading() {
        i = true;
        k = false;
        f();
    }

    @Override
    protected void onStopLoading() {
        i = false;
        i();
    }

    @Override
    protected void onReset() {
        i = false;
        k = true;
        k();
    }

    /** onStartLoading. */
    protected void f() {
    }

    /** onStopLoading. */
    protected void i() {
    }

    /** onReset. */
    protected void k() {
    }

    /** forceLoad. */
    public final void g() {
        forceLoad();
    }

    /** takeContentChanged. */
    public final boolean l() {
        return takeContentChanged();
    }
}
