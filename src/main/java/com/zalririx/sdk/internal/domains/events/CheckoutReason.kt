/*
 * Reasons a checkout can carry, each written to JSON under its own SerializedName string.
 */
package com.zalririx.sdk.internal.domains.events

import com.google.gson.annotations.SerializedName

enum class CheckoutReason {
    /**
     * Gson writes and reads these string values instead of the enum constant names.
     */
    @SerializedName("backendAutoClose")
    BACKEND_AUTO_CLOSE,

    @SerializedName("drateRio")
    BE_OUT,

    @SerializedName("trackingIdle")
    TRACKING_IDLE,

    @SerializedName("userAction")
    USER_ACTION,

    @SerializedName("closedElsewhere")
    CLOSED_ELSEWHERE
}
