package com.welrilio.fragment;

/**
 * Task that reloads the chat list unless another deletion is pending
 */
final class DelayedResetTask implements Runnable {

    /**
     * Outer class instance
     */
    final ChatUndoCallback owner;

    /**
     * Creates new DelayedResetTask instance
     *
     * @param owner outer class instance
     */
    DelayedResetTask(final ChatUndoCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // If a newer swipe set pendingDelete again, this does nothing; that swipe's own undo or
        // delayed reset reloads later.
        if (!owner.parent.owner.pendingDelete) {
            owner.parent.owner.deleting = false;
            owner.parent.owner.reloadChats();
        }
    }
}
