/*
 * Runs each submitted task at once on the calling thread, so any exception the task throws reaches
 * the caller of execute.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * This executor runs each task directly on the calling thread.
 */
public final class DirectExecutor implements Executor {

    /**
     * Keeps no state, so the same single instance serves all callers.
     */
    public static final DirectExecutor INSTANCE = new DirectExecutor();

    public static Executor getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable runnable) {
        runnable.run();
    }

}
