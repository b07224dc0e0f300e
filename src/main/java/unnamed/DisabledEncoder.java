/*
 * A CacheStoreBase subclass that reports it needs no initialization. Its encodeBytes runs the base
 * check and the host state check but never returns any bytes.
 */
package unnamed;

public final class DisabledEncoder extends CacheStoreBase {

    public DisabledEncoder(CacheOptions options) {
        super(options);
    }

    @Override
    public final boolean needsInitialization() {
        return false;
    }

    public final byte[] encodeBytes(EncodeInput input, String string) {
        // The checks run first, so a failing base or host state check ends the call before the
        // throw below.
        checkInitialized();
        host.checkState();
        // always ends in a NullPointerException
        throw null;
    }

}
