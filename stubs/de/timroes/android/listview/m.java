/* Stand-in for EnhancedListView's obfuscated SwipeDirection (de.timroes.android.listview.m):
 * a = BOTH. */
package de.timroes.android.listview;

/**
 * Directions an item may be swiped in.
 */
public enum m
{
    a
}
