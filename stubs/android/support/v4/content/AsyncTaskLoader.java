/* Stand-in for the support-library AsyncTaskLoader under its real name (android.support.v4.content.AsyncTaskLoader): the same loader as android.support.v4.a.a. */
package android.support.v4.content;

import android.content.Context;

public abstract class AsyncTaskLoader<D> extends android.support.v4.a.a<D> {

    public AsyncTaskLoader(final Context context) {
        super(context);
    }
}
