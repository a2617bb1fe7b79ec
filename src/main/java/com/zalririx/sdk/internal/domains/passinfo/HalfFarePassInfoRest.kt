/*
 * Gson-decoded half-fare pass info holding just a class level and an optional tariff id, both
 * returned as-is by the HalfFarePassInfo accessors.
 */
package com.zalririx.sdk.internal.domains.passinfo

import com.zalririx.sdk.api.domains.pass.HalfFarePassInfo
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.google.gson.annotations.SerializedName

data class HalfFarePassInfoRest(
    @SerializedName("classLevel") val classLevel: ClassLevel,
    @SerializedName("tariffId") val tariffId: String?,
) : HalfFarePassInfo {
    override fun classLevel(): ClassLevel = classLevel

    override fun tariffId(): String? = tariffId
}
