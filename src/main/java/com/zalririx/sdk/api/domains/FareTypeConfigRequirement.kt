package com.zalririx.sdk.api.domains

import vg.c_2

enum class FareTypeConfigRequirement {
    @c_2("available")
    AVAILABLE,

    @c_2("fixedFull")
    FIXED_FULL,

    @c_2("fixedHalf")
    FIXED_HALF,
}
