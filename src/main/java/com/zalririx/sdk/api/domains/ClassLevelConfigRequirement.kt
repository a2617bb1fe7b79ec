/*
 * Gson maps the JSON strings available, fixedFirst and fixedSecond onto these constants.
 */
package com.zalririx.sdk.api.domains

import com.google.gson.annotations.SerializedName

enum class ClassLevelConfigRequirement {
    @SerializedName("available")
    AVAILABLE,

    @SerializedName("fixedFirst")
    FIXED_FIRST,

    @SerializedName("fixedSecond")
    FIXED_SECOND,
}
