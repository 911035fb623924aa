/* Part of the stand-in for EnhancedListView (de.timroes.android.listview.EnhancedListView): the undo
 * button of its popup. */
package de.timroes.android.listview;

import android.view.View;

/**
 * Undoes the pending dismiss of its list.
 */
final class UndoClickListener implements View.OnClickListener
{
    private final EnhancedListView listView;

    UndoClickListener(final EnhancedListView listView)
    {
        this.listView = listView;
    }

    @Override
    public void onClick(final View view)
    {
        listView.undo();
    }
}
