/*
 * Maps raw checkout reason strings to JourneyCheckoutReason for the Gson adapter built in
 * EnumFactory, so null and any unrecognized string become UNKNOWN instead of failing the parse.
 */
package com.zalririx.sdk.internal.adapters.json

import com.zalririx.sdk.api.domains.journey.v3.JourneyCheckoutReason

internal object CheckoutReasonParser : (String?) -> JourneyCheckoutReason {
    override fun invoke(input: String?): JourneyCheckoutReason = when (input) {
        "drateRio" -> JourneyCheckoutReason.BE_OUT
        "userAction" -> JourneyCheckoutReason.USER_ACTION
        "backendAutoClose" -> JourneyCheckoutReason.BACKEND_AUTO_CLOSE
        "trackingIdle" -> JourneyCheckoutReason.TRACKING_IDLE
        else -> JourneyCheckoutReason.UNKNOWN
    }
}
