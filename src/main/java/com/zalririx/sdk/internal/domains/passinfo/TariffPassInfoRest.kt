package com.zalririx.sdk.internal.domains.passinfo

import com.zalririx.sdk.api.domains.pass.TariffPassInfo
import com.zalririx.sdk.api.domains.user.ClassLevel
import vg.c_2

/**
 * tariffName is declared non-null here, while ZonePassInfoRest lets the tariff name be null.
 */
data class TariffPassInfoRest(
    @c_2("classLevel") val classLevel: ClassLevel,
    @c_2("tariffId") val tariffId: String?,
    @c_2("tariffName") val tariffName: String,
) : TariffPassInfo {
    override fun classLevel(): ClassLevel = classLevel

    override fun tariffId(): String? = tariffId

    override fun tariffName(): String = tariffName
}
