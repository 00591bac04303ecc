/*
 * Wraps one fixed pool of 15 threads behind a lazily created singleton. execute hands single jobs
 * straight to the pool to run concurrently. queueTask routes jobs through TaskQueue, whose one
 * long-lived worker on that same pool runs them one at a time in arrival order. destroy shuts the
 * pool down for both paths.
 */
package com.cybenia.common.util.thread;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;

/*******************************************************************************
 * 该类用来管理线程池
 ********************************************************************************/
public class ThreadManager {

	/* 线程池维护了一个 线程数目固定的线程池 */

	private static ThreadManager instance;

	// 创建一个固定15个线程的线程池
	private ExecutorService mThreadPool = Executors.newFixedThreadPool(15);
	private TaskQueue taskQueue = new TaskQueue();

	// 构造器
	private ThreadManager() {
	}

	
	/**
	 * Synchronized so that concurrent first calls still create exactly one instance; the pool and
	 * task queue are created along with it.
	 */
	public synchronized static ThreadManager getInstance() {
		if (instance == null) {
			instance = new ThreadManager();
		}
		return instance;
	}

	
	/**
	 * Null is ignored silently; otherwise the job may run on any free pool thread, in no set order
	 * with other jobs.
	 */
	public void execute(Runnable runnable) {
		if (runnable == null) {
			return;
		}
		// 核心线程，一共15个
		mThreadPool.execute(runnable);
	}

	
	/**
	 * submit is used so that the FutureTask's own result or exception reaches callers of its get.
	 */
	public void execute(FutureTask<?> task) {
		if (task == null) {
			return;
		}
		// 核心线程，一共15个
		mThreadPool.submit(task);
	}


	/**
	 * Jobs already given to the pool still finish, but the executor rejects any pool call made
	 * after this.
	 */
	public void destroy() {
		mThreadPool.shutdown();
	}

	/**
	 * Null is dropped here because LinkedBlockingQueue rejects null elements.
	 */
	public void queueTask(Runnable task) {
		if (task == null) {
			return;
		}
		taskQueue.add(task);
	}

	private class WorkTaskQueue extends ConcurrentLinkedQueue<Runnable> {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean add(final Runnable firstTask) {
			super.add(firstTask);
			if (this.size() >= 1) {
				mThreadPool.execute(new Runnable() {
					@Override
					public void run() {
						firstTask.run();
						poll();
						Runnable task;
						while ((task = peek()) != null) {
							task.run();
							poll();
						}
					}
				});
			}

			return true;
		}
	}
	
	// 依次在后台线程中执行队列任务
	private class TaskQueue {
		private LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
		// 只启动一个常驻的工作线程
		private boolean workerStarted;

		/**
		 * Synchronized so the check and set of workerStarted happen only once: the first add
		 * starts the worker, which then holds one of the 15 pool threads for as long as it runs.
		 */
		public synchronized void add(Runnable runnable) {
			queue.add(runnable);
			if (!workerStarted) {
				workerStarted = true;
				mThreadPool.execute(new Runnable() {
					@Override
					public void run() {
						while (true) {
							try {
								// take blocks the worker while the queue is empty, so an idle
								// worker waits instead of spinning.
								Runnable task = queue.take();
								// A task that throws ends only itself; the worker goes on with the next.
								task.run();
							} catch (InterruptedException e) {
								// An interrupt ends the loop and with it the worker.
								break;
							} catch (RuntimeException e) {
								// Only RuntimeException is caught here; an Error still ends the
								// worker's loop.
								e.printStackTrace();
							}
						}
					}
				});
			}
		}
	}
}
