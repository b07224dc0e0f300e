/*
 * Runnable that passes the stored TaskOwner to the static TaskOwner.process when run; create
 * returns it typed as Runnable.
 */
package unnamed;

public final class OwnerRunnable implements Runnable {
    public final TaskOwner owner;

    public OwnerRunnable(TaskOwner taskOwner) {
        this.owner = taskOwner;
    }

    public static Runnable create(TaskOwner taskOwner) {
        return new OwnerRunnable(taskOwner);
    }

    @Override
    public void run() {
        TaskOwner.process(owner);
    }
}
