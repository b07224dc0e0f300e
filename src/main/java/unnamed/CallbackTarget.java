/*
 * A single process hook, with a static helper that forwards to it.
 */
package unnamed;

/**
 * A target that TargetRunnable has process its callback later.
 */
public interface CallbackTarget {
    void process();

    static void process(CallbackTarget target) {
        target.process();
    }
}
