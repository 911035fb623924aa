package com.welrilio.gui;

import android.os.Handler;

import java.util.Vector;

/**
 * Queues events of the service to be executed when the activity is once again
 * running.
 */
final class EventQueueHandler
		extends Handler {

	/**
	 * Queue of tasks to be executed.
	 */
	final Vector<Runnable> pendingTasks = new Vector<> ();

	/**
	 * Whether new tasks wait until the paused flag changes or the enqueued
	 * tasks are executed immediately.
	 */
	boolean paused = false;

	final RegisterActivity activity;

	/**
	 * Created in onCreate, so posted tasks run on the main thread.
	 */
	EventQueueHandler (final RegisterActivity activity) {
		this.activity = activity;
	}

	/**
	 * Enqueues a task if the activity is not running, posts it immediately
	 * otherwise.
	 *
	 * @param task The task to be executed.
	 */
	public final void enqueue (final Runnable task) {
		// While paused, tasks collect in arrival order; onResume posts them oldest first.
		if (paused) {
			pendingTasks.add (task);
		} else {
			post (task);
		}
	}
}
