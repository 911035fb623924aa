/* Stand-in for EnhancedListView's SwipeDirection (de.timroes.android.listview.SwipeDirection). */
package de.timroes.android.listview;

/**
 * Directions an item may be swiped in.
 */
public enum SwipeDirection
{
    /**
     * Only BOTH exists here; the library also has START and END.
     */
    BOTH
}
