package ch.datatrans.payment;

import ui.PaymentFragment;

// Switch lookup table from the wallet page's outcome to the branch in GooglePayController.onResult:
// 1 success, 2 cancelled, 3 aborted; 0 an error.
class StatusCodeMap {
    static final int[] ordinalMap = new int[PaymentFragment.Status.values().length];

    static {
        ordinalMap[PaymentFragment.Status.SUCCESS.ordinal()] = 1;
        ordinalMap[PaymentFragment.Status.CANCELED.ordinal()] = 2;
        ordinalMap[PaymentFragment.Status.ABORTED.ordinal()] = 3;
    }
}
