package com.welrilio.fragment;

import android.view.View;

/**
 * Class responsible for typelayout visibility
 */
final class SetVisibilityTask implements Runnable {

    /**
     * Outer class instance
     */
    final ConversationFragment owner;

    /**
     * Whether the type layout is shown
     */
    final boolean visible;

    /**
     * Creates new SetVisibilityTask instance
     *
     * @param owner   outer class instance
     * @param visible whether the type layout is shown
     */
    SetVisibilityTask(final ConversationFragment owner, final boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public final void run() {
        // Both branches make the same follow-up call; only GONE versus VISIBLE differs, and GONE
        // also frees the layout space.
        if (!visible) {
            owner.typeLayout.setVisibility(View.GONE);
            owner.getView().invalidate();
        } else {
            owner.typeLayout.setVisibility(View.VISIBLE);
            owner.getView().invalidate();
        }
    }
}
