/* Stand-in for the obfuscated support-library AsyncTaskLoader (android.support.v4.a.a): d() = loadInBackground, b() = cancelLoad. */
package android.support.v4.a;

import android.content.Context;

public abstract class a<D> extends h<D> {

    public a(final Context context) {
        super(context);
    }

    @Override
    public final D loadInBackground() {
        return d();
    }

    /** loadInBackground. */
    public abstract D d();

    /** cancelLoad. */
    public final boolean b() {
        return cancelLoad();
    }
}
