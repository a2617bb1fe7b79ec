/*
 * Location source; Gson reads and writes the SerializedName strings, and toString returns those
 * same lowercase strings.
 */
package com.zalririx.sdk.internal.domains

import com.google.gson.annotations.SerializedName

enum class LocationProvider(
    val _name: String
) {
    @SerializedName("unknown")
    UNKNOWN("unknown"),

    @SerializedName("mock")
    MOCK("mock"),

    @SerializedName("gmaps")
    GOOGLE_MAPS_API("gmaps");

    override fun toString(): String {
        return _name
    }
}
