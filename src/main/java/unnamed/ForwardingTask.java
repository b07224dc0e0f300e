/*
 * A BaseAction that, when performed, hands the result it was built with to its DeferredLinkHost.
 */
package unnamed;

public final class ForwardingTask extends BaseAction {

    public final DeferredLinkHost owner;
    public final ResultPayload result;

    /**
     * The WeakResultCallback argument is not stored. Only the parent, owner and result are kept.
     */
    public ForwardingTask(WeakResultCallback weakResultCallback, Parent parent, DeferredLinkHost owner, ResultPayload result) {
        super(parent);
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void perform() {
        // Goes through the static DeferredLinkHost.deliverResult, passing the owner and the result
        // together.
        DeferredLinkHost.deliverResult(owner, result);
    }

}
