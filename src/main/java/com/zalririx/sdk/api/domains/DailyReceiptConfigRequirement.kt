/*
 * Gson maps the JSON values available, fixedEnabled and fixedDisabled onto these constants.
 */
package com.zalririx.sdk.api.domains

import com.google.gson.annotations.SerializedName

enum class DailyReceiptConfigRequirement {
    @SerializedName("available")
    AVAILABLE,

    @SerializedName("fixedEnabled")
    FIXED_ENABLED,

    @SerializedName("fixedDisabled")
    FIXED_DISABLED,
}
