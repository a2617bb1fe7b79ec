/*
 * Gson reads required, optional and notAvailable into these three constants.
 */
package com.zalririx.sdk.api.domains

import com.google.gson.annotations.SerializedName

enum class ConfigRequirement {
    @SerializedName("required")
    REQUIRED,

    @SerializedName("optional")
    OPTIONAL,

    @SerializedName("notAvailable")
    NOT_AVAILABLE,
}
