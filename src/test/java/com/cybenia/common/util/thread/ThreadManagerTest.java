package com.cybenia.common.util.thread;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ThreadManagerTest {

    /** Queued tasks run one after another; one that throws does not stop the ones after it. */
    @Test
    public void queuedTasksRunAfterOneThatThrows() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        ThreadManager.getInstance().queueTask(() -> {
            throw new IllegalStateException("task fails");
        });
        // This runs only if the queue survives the first task's exception; five seconds at most.
        ThreadManager.getInstance().queueTask(ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}
