/*
 * Gson-decoded pass info carrying a class level, an optional tariff id and a ckm number, each
 * returned unchanged by its CalsaRaInfo accessor.
 */
package com.zalririx.sdk.internal.domains.passinfo

import com.zalririx.sdk.api.domains.pass.CalsaRaInfo
import com.zalririx.sdk.api.domains.pass.calsara.CkmNumber
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.google.gson.annotations.SerializedName

data class CalsaRaInfoRest(
    @SerializedName("classLevel") val classLevel: ClassLevel,
    @SerializedName("tariffId") val tariffId: String?,
    @SerializedName("ckmNumber") val ckmNumber: CkmNumber,
) : CalsaRaInfo {
    override fun ckmNumber(): CkmNumber = ckmNumber

    override fun classLevel() = classLevel

    /**
     * Returns null whenever the decoded tariffId value is null.
     */
    override fun tariffId(): String? = tariffId
}
