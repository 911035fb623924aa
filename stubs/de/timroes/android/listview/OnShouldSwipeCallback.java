/* Stand-in for EnhancedListView's OnShouldSwipeCallback (de.timroes.android.listview.OnShouldSwipeCallback). */
package de.timroes.android.listview;

/**
 * Asked when a swipe starts whether the item may be swiped.
 */
public interface OnShouldSwipeCallback
{
    boolean onShouldSwipe(EnhancedListView listView, int position);
}
