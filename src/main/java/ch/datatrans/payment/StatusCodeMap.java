package ch.datatrans.payment;

import app.datatrans.FlowResult;

// Switch lookup table from the wallet page's outcome to the branch in GooglePayController.onResult:
// 1 paid, 2 cancelled, 3 no app to show it (aborted); 0 an error.
class StatusCodeMap {
    static final int[] ordinalMap = new int[FlowResult.values().length];

    static {
        ordinalMap[FlowResult.RESULT_OK.ordinal()] = 1;
        ordinalMap[FlowResult.RESULT_CANCELED.ordinal()] = 2;
        ordinalMap[FlowResult.NO_ACTIVITY.ordinal()] = 3;
    }
}
