/*
 * All callers share one static single-thread executor, so a latch task queued last, as in the
 * tests' drain, runs only after every earlier task.
 */
package net.evlara.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread runs the tasks in the order given, so init's settings are in place before
 * a later activation.
 */
public class TaskExecutor {
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static void execute(Runnable task) {
		executor.execute(task);
	}
}
