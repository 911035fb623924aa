/* Stand-in for EnhancedListView's Undoable (de.timroes.android.listview.Undoable). */
package de.timroes.android.listview;

/**
 * The undo of one dismissed item.
 */
public abstract class Undoable
{
    public abstract void undo();

    /** The text of the undo popup. */
    public String getTitle()
    {
        return null;
    }

    /** The dismiss becomes final. */
    public void discard()
    {
    }
}
