package com.welrilio.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * Class responsible for display message dialog on long clicks
 */
final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    /**
     * Outer class instance
     */
    final ConversationFragment owner;

    /**
     * Creates new ItemLongClickListener instance
     *
     * @param owner outer class instance
     */
    ItemLongClickListener(final ConversationFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onItemLongClick(final AdapterView<?> adapterView, final View view, final int i,
                                         final long l) {
        // i is the adapter position; returning true consumes the long click so no normal click
        // follows.
        owner.showMessageOptions(i);
        return true;
    }
}
