/*
 * Gson maps the JSON values available, fixedFull and fixedHalf onto these constants.
 */
package com.zalririx.sdk.api.domains

import com.google.gson.annotations.SerializedName

enum class FareTypeConfigRequirement {
    @SerializedName("available")
    AVAILABLE,

    @SerializedName("fixedFull")
    FIXED_FULL,

    @SerializedName("fixedHalf")
    FIXED_HALF,
}
