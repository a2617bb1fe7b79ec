package com.zalririx.sdk.api.domains.user

import com.google.gson.annotations.SerializedName

/**
 * Class level on the pass:
 * Can be one of:
 * [FIRST] - first class level,
 * [SECOND] - second class level,
 */
enum class ClassLevel(val stringValue: String) {
    @SerializedName("1")
    FIRST("1"),
    @SerializedName("2")
    SECOND("2");

    /**
     * Returns "1" or "2" rather than the constant name, while name still gives FIRST.
     */
    override fun toString(): String {
        return stringValue
    }
}
