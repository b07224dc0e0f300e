/*
 * Groups the Releasable interface, whose static release lets a method reference call release on a
 * given instance.
 */
package unnamed;

/**
 * Task executor pieces.
 */
public final class TaskExecutors {

    /** Holds something that ReleaseRunnable releases later. */
    public interface Releasable {
        void release();

        static void release(Releasable releasable) {
            releasable.release();
        }
    }
}
