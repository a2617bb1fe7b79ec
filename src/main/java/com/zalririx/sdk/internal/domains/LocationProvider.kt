package com.zalririx.sdk.internal.domains

import vg.c_2

enum class LocationProvider(
    val _name: String
) {
    @c_2("unknown")
    UNKNOWN("unknown"),

    @c_2("mock")
    MOCK("mock"),

    @c_2("gmaps")
    GOOGLE_MAPS_API("gmaps");

    /**
     * Returns _name rather than the constant name, e.g. GOOGLE_MAPS_API gives "gmaps".
     */
    override fun toString(): String {
        return _name
    }
}
