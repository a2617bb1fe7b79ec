package com.zalririx.sdk.api.domains

import vg.c_2

enum class DailyReceiptConfigRequirement {
    @c_2("available")
    AVAILABLE,

    @c_2("fixedEnabled")
    FIXED_ENABLED,

    @c_2("fixedDisabled")
    FIXED_DISABLED,
}
