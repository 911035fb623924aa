/* Stand-in for EnhancedListView's obfuscated OnDismissCallback (de.timroes.android.listview.h), in
 * the app's shape: a(position) = onDismiss(listView, position). */
package de.timroes.android.listview;

/**
 * Called when an item was swiped out; returns its undo or null.
 */
public interface h
{
    n a(int position);
}
