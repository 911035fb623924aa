/* Stand-in for EnhancedListView's obfuscated UndoStyle (de.timroes.android.listview.k):
 * a = SINGLE_POPUP, one undo at a time. */
package de.timroes.android.listview;

/**
 * How pending undos are offered.
 */
public enum k
{
    a
}
