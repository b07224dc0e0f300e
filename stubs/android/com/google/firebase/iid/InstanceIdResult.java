// Stand-in for Firebase's com.google.firebase.iid.InstanceIdResult (firebase-iid), the result of
// FirebaseInstanceId.getInstanceId(): this install's push token. See README "Stand-ins".
package com.google.firebase.iid;

/** This install's push token. */
public interface InstanceIdResult {
    /**
     * The Firebase interface also declares getId(); this stub has only getToken().
     */
    String getToken();
}
