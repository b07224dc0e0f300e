package unnamed;

public final class ForwardingTask extends BaseAction {

    public final DeferredLinkHost owner;
    public final ResultPayload callback;

    public ForwardingTask(WeakResultCallback weakResultCallback, Parent parent, DeferredLinkHost owner, ResultPayload resultCallback) {
        super(parent);
        this.owner = owner;
        this.callback = resultCallback;
    }

    @Override
    public final void perform() {
        DeferredLinkHost.deliverResult(owner, callback);
    }

}
