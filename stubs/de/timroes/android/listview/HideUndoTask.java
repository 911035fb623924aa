/* Part of the stand-in for EnhancedListView (de.timroes.android.listview.EnhancedListView): when the
 * undo delay is over, the pending dismisses become final. */
package de.timroes.android.listview;

/**
 * Discards the pending undo of its list.
 */
final class HideUndoTask implements Runnable
{
    private final EnhancedListView listView;

    HideUndoTask(final EnhancedListView listView)
    {
        this.listView = listView;
    }

    @Override
    public void run()
    {
        listView.discardUndo();
    }
}
