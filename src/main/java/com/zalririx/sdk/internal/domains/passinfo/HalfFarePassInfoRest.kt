package com.zalririx.sdk.internal.domains.passinfo

import com.zalririx.sdk.api.domains.pass.HalfFarePassInfo
import com.zalririx.sdk.api.domains.user.ClassLevel
import vg.c_2

/**
 * Holds only a class level and an optional tariff id; tariffId() can return null.
 */
data class HalfFarePassInfoRest(
    @c_2("classLevel") val classLevel: ClassLevel,
    @c_2("tariffId") val tariffId: String?,
) : HalfFarePassInfo {
    override fun classLevel(): ClassLevel = classLevel

    override fun tariffId(): String? = tariffId
}
