/* Stand-in for EnhancedListView's OnDismissCallback (de.timroes.android.listview.OnDismissCallback). */
package de.timroes.android.listview;

/**
 * Called when an item was swiped out; returns its undo or null.
 */
public interface OnDismissCallback
{
    Undoable onDismiss(EnhancedListView listView, int position);
}
