package com.zalririx.sdk.api.domains

import vg.c_2

enum class ClassLevelConfigRequirement {
    @c_2("available")
    AVAILABLE,

    @c_2("fixedFirst")
    FIXED_FIRST,

    @c_2("fixedSecond")
    FIXED_SECOND,
}
