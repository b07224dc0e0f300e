/*
 * Captures key, group, value and time for a later DeepLinkOwner.setValue call, so that call can
 * run wherever a Runnable is accepted; run passes them on unchanged.
 */
package unnamed;

public final class SetValueRunnable implements Runnable {
    public final DeepLinkOwner owner;
    public final String key;
    public final String group;
    public final Object value;
    public final long time;

    public SetValueRunnable(DeepLinkOwner owner, String key, String group, Object value, long time) {
        this.owner = owner;
        this.key = key;
        this.group = group;
        this.value = value;
        this.time = time;
    }

    @Override
    public final void run() {
        owner.setValue(key, group, value, time);
    }
}
