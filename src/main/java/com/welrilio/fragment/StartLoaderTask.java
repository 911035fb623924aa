package com.welrilio.fragment;

/**
 * Task that restarts the conversation loader
 */
final class StartLoaderTask implements Runnable {

    /**
     * Outer class instance
     */
    final ConversationFragment owner;

    /**
     * Creates new StartLoaderTask instance
     *
     * @param owner outer class instance
     */
    StartLoaderTask(final ConversationFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Same call shape as ChatsListFragment.reloadChats: 0, no bundle and the owning fragment.
        owner.getLoaderManager().restartLoader(0, null, owner);
    }
}
