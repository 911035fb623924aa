/* Stand-in for EnhancedListView's UndoStyle (de.timroes.android.listview.UndoStyle):
 * SINGLE_POPUP, one undo at a time. */
package de.timroes.android.listview;

/**
 * How pending undos are offered.
 */
public enum UndoStyle
{
    /**
     * Only SINGLE_POPUP exists here; the library also has MULTILEVEL_POPUP and COLLAPSED_POPUP.
     */
    SINGLE_POPUP
}
