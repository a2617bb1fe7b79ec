/*
 * Lists the pass kinds named by the "type" tag, each bound to its JSON string, with SWISS_PASS
 * carrying "calsaRa".
 */
package com.zalririx.sdk.internal.adapters.json.pass

import com.google.gson.annotations.SerializedName

internal enum class PassTypeRest {
    @SerializedName("zones")
    ZONES,
    @SerializedName("tariff")
    TARIFF,
    @SerializedName("vvvCard")
    VVV_CARD,
    @SerializedName("halfFare")
    HALF_FARE,
    @SerializedName("generic")
    GENERIC,
    @SerializedName("calsaRa")
    SWISS_PASS,
}
