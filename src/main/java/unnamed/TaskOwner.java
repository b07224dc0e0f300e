/*
 * Declares process, plus a static helper that calls it on the given owner.
 */
package unnamed;

/**
 * Owns work that OwnerRunnable has it process later.
 */
public interface TaskOwner {
    void process();

    static void process(TaskOwner owner) {
        owner.process();
    }
}
