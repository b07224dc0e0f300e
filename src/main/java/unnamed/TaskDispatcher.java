/*
 * Runs a callable on the calling thread and settles a TaskCompletionSource with what it returns or
 * throws, so its Task always completes.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;

/**
 * Runs a callable and completes a TaskCompletionSource with its result or with what it threw.
 */
public final class TaskDispatcher {
    public static final TaskDispatcher DEFAULT = new TaskDispatcher();

    public void execute(TaskCompletionSource source, Callable callable) {
        try {
            source.setResult(callable.call());
        } catch (Exception e) {
            source.setException(e);
        } catch (Throwable t) {
            // Throwables that are not Exceptions, such as Errors, are wrapped because setException
            // takes only an Exception.
            source.setException(new RuntimeException(t));
        }
    }
}
