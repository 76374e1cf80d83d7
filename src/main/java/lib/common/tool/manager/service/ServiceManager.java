/*
 * The first execute creates a pool of three threads, so at most three tasks run at once. Both
 * methods are synchronized, so a task never lands on a pool being released; shutdownNow interrupts
 * running tasks and drops queued ones.
 */
package lib.common.tool.manager.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's background workers (backend requests, downloads). release() stops them; the next
 * task starts new ones.
 */
public class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();
    public ExecutorService executor;

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void execute(Runnable task) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(3);
        }
        executor.execute(task);
    }

    public synchronized void release() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
