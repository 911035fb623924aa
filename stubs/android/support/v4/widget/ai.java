/* Stand-in for the obfuscated SwipeRefreshLayout.OnRefreshListener (android.support.v4.widget.ai): a() = onRefresh. */
package android.support.v4.widget;

public interface ai {
    void a();
}
