package cn.uc.gamesdk.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs the game SDK's background work, one task at a time in the order given.
 */
public class AsyncExecutor {

    /**
     * There is a single worker thread, so a task that blocks delays every task queued after it.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
