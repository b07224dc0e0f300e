// Stand-in for Firebase's com.google.firebase.iid.InstanceIdResult (firebase-iid), the result of
// FirebaseInstanceId.getInstanceId(): this install's id and its push token. See README "Stand-ins".
package com.google.firebase.iid;

/** This install's instance id and push token. */
public interface InstanceIdResult {
    String getId();

    String getToken();
}
