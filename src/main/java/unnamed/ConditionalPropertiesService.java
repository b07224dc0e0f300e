/*
 * A remote service interface; every method may throw RemoteException, so callers must handle a
 * failing remote side. Two queries return raw Lists of conditional properties, either by origin,
 * name and filter, or by app id. The two other methods upload encoded input.
 */
package unnamed;

import android.os.RemoteException;

import java.util.List;

/**
 * The remote measurement service: conditional properties and event uploads.
 */
public interface ConditionalPropertiesService {
    List getConditionalProperties(String origin, String name, PropertyFilter filter) throws RemoteException;

    List getConditionalPropertiesForApp(String appId, String origin, String name) throws RemoteException;

    void uploadEncodedData(EncodeInput input, PropertyFilter filter) throws RemoteException;

    void uploadNamedEvent(EncodeInput input, String eventName, String config) throws RemoteException;
}
