/* Stand-in for EnhancedListView's obfuscated Undoable (de.timroes.android.listview.n):
 * a() = undo, b() = getTitle, c() = discard. */
package de.timroes.android.listview;

/**
 * The undo of one dismissed item.
 */
public abstract class n
{
    /** undo(). */
    public abstract void a();

    /** getTitle(): the text of the undo popup. */
    public String b()
    {
        return null;
    }

    /** discard(): the dismiss becomes final. */
    public void c()
    {
    }
}
