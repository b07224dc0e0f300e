/*
 * A BaseAction that, when performed, delivers a new Message built from 16 and null to the
 * MessageClient listener given at construction.
 */
package unnamed;

public final class StopAction extends BaseAction {
    public final MessageClient.Listener listener;

    public StopAction(Owner owner, Parent parent, MessageClient.Listener listener) {
        super(parent);
        this.listener = listener;
    }

    @Override
    public final void perform() {
        listener.onMessage(new Message(16, null));
    }
}
