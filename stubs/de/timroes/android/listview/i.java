/* Stand-in for EnhancedListView's obfuscated OnShouldSwipeCallback (de.timroes.android.listview.i),
 * in the app's shape: a() = onShouldSwipe(listView, position). */
package de.timroes.android.listview;

/**
 * Asked when a swipe starts whether the item may be swiped.
 */
public interface i
{
    boolean a();
}
