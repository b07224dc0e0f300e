/*
 * Abstract base for actions tied to a parent object. run() only forwards to perform(), so an
 * action can be handed to anything that accepts a Runnable. The parent is fixed at construction
 * and can't be replaced.
 */
package unnamed;

/**
 * An action done for a parent; running it performs it.
 */
public abstract class BaseAction implements Runnable {

    /** The part an action is done for. */
    public interface Parent {
    }

    /** The part that made an action. */
    public interface Owner {
    }

    public final Parent parent;

    public BaseAction(Parent parent) {
        this.parent = parent;
    }

    public abstract void perform();

    @Override
    public void run() {
        perform();
    }
}
