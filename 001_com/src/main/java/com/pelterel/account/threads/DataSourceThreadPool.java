/*
 * Keeps one process-wide pool in a static field that getInstance creates on demand. stop shuts a
 * pool down and clears the field. A later execute on that stopped object forwards to the current
 * pool, so callers holding an old reference keep working.
 */
package com.pelterel.account.threads;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The shared pool the network sources run their requests on. After stop() the next getInstance()
 * builds a fresh, working pool.
 */
public class DataSourceThreadPool {
	private static final int THREADS = 4;

	private static DataSourceThreadPool instance;

	private final ExecutorService executor;

	private DataSourceThreadPool() {
		// Four fixed threads feed from an unbounded queue, so execute never rejects while the pool
		// runs. With allowCoreThreadTimeOut, threads idle for 30 seconds exit, and an unused pool
		// holds no threads.
		ThreadPoolExecutor pool = new ThreadPoolExecutor(THREADS, THREADS, 30, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(),
				new PriorityThreadFactory("DataSource", Process.THREAD_PRIORITY_BACKGROUND));
		pool.allowCoreThreadTimeOut(true);
		executor = pool;
	}

	public static synchronized DataSourceThreadPool getInstance() {
		if (instance == null) {
			instance = new DataSourceThreadPool();
		}
		return instance;
	}

	/** Runs r on this pool, or on the current one if this pool was stopped meanwhile. */
	public void execute(Runnable r) {
		if (executor.isShutdown()) {
			// getInstance builds a new pool here if stop has cleared the static field.
			getInstance().execute(r);
			return;
		}
		executor.execute(r);
	}

	/** Stops this pool (queued tasks are dropped, running ones interrupted). */
	public void stop() {
		synchronized (DataSourceThreadPool.class) {
			// Only the current pool clears the field, so stopping an old, already replaced pool
			// leaves the newer one in place.
			if (instance == this) {
				instance = null;
			}
		}
		executor.shutdownNow();
	}
}
