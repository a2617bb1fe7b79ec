/*
 * Stand-in for the unserved Google Pay library (com.google.android.gms:play-services-wallet, not on
 * Maven): only the members the app calls.
 */
package com.google.android.gms.wallet;

public final class IsReadyToPayRequest {
    private IsReadyToPayRequest() {
    }

    public static IsReadyToPayRequest fromJson(String json) {
        return json == null ? null : new IsReadyToPayRequest();
    }
}
