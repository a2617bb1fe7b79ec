package com.zalririx.sdk.api.domains

import vg.c_2

enum class ConfigRequirement {
    @c_2("required")
    REQUIRED,

    @c_2("optional")
    OPTIONAL,

    @c_2("notAvailable")
    NOT_AVAILABLE,
}
