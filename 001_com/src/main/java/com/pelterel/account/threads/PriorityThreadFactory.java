/*
 * Wraps each task so its thread first sets its own Android scheduling priority and then runs the
 * task. Thread names are numbered per factory, and the threads are marked daemon.
 */
package com.pelterel.account.threads;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names its threads "name-N" and runs each at the given android.os.Process priority.
 */
public class PriorityThreadFactory implements ThreadFactory {
	private final String name;
	private final int priority;
	private final AtomicInteger number = new AtomicInteger(1);

	public PriorityThreadFactory(String name, int priority) {
		this.name = name;
		this.priority = priority;
	}

	@Override
	public Thread newThread(final Runnable r) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Process.setThreadPriority applies to the calling thread, so it runs inside
					// the new thread before the task, not in newThread.
					Process.setThreadPriority(priority);
				} catch (Throwable ignored) {
					// not every host lets a thread change its priority
				}
				r.run();
			}
		}, name + "-" + number.getAndIncrement());
		// Daemon threads do not keep the VM from exiting.
		t.setDaemon(true);
		return t;
	}
}
