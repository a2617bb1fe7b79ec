package com.zalririx.sdk.internal.domains.passinfo

import com.zalririx.sdk.api.domains.pass.CalsaRaInfo
import com.zalririx.sdk.api.domains.pass.calsara.CkmNumber
import com.zalririx.sdk.api.domains.user.ClassLevel
import vg.c_2

/**
 * ckmNumber is declared non-null, unlike tariffId; classLevel() leaves its return type inferred as
 * ClassLevel.
 */
data class CalsaRaInfoRest(
    @c_2("classLevel") val classLevel: ClassLevel,
    @c_2("tariffId") val tariffId: String?,
    @c_2("ckmNumber") val ckmNumber: CkmNumber,
) : CalsaRaInfo {
    override fun ckmNumber(): CkmNumber = ckmNumber

    override fun classLevel() = classLevel

    override fun tariffId(): String? = tariffId
}
