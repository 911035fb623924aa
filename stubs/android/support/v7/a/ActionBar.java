/* Stand-in for appcompat's ActionBar as the code calls it, over the framework android.app.ActionBar: a(CharSequence) setTitle, a(boolean) setDisplayShowHomeEnabled, b(boolean) setDisplayHomeAsUpEnabled. */
package android.support.v7.a;

public final class ActionBar {

    private final android.app.ActionBar bar;

    ActionBar(final android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** setTitle. */
    public void a(final CharSequence title) {
        bar.setTitle(title);
    }

    /** setDisplayShowHomeEnabled. */
    public void a(final boolean showHome) {
        bar.setDisplayShowHomeEnabled(showHome);
    }

    /** setDisplayHomeAsUpEnabled. */
    public void b(final boolean homeAsUp) {
        bar.setDisplayHomeAsUpEnabled(homeAsUp);
    }
}
