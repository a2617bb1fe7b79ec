/*
 * Stand-in for the unserved Google Pay library (com.google.android.gms:play-services-wallet, not on
 * Maven): only the members the app calls. Without the real wallet, Google Pay is never ready to pay.
 */
package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
    PaymentsClient() {
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(Boolean.FALSE);
    }
}
