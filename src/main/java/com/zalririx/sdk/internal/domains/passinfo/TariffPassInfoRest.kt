/*
 * Gson-decoded tariff pass info that returns its class level, optional tariff id and tariff name
 * unchanged through the TariffPassInfo accessors.
 */
package com.zalririx.sdk.internal.domains.passinfo

import com.zalririx.sdk.api.domains.pass.TariffPassInfo
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.google.gson.annotations.SerializedName

data class TariffPassInfoRest(
    @SerializedName("classLevel") val classLevel: ClassLevel,
    @SerializedName("tariffId") val tariffId: String?,
    @SerializedName("tariffName") val tariffName: String,
) : TariffPassInfo {
    override fun classLevel(): ClassLevel = classLevel

    override fun tariffId(): String? = tariffId

    /**
     * Declared non-null, unlike the nullable tariffId.
     */
    override fun tariffName(): String = tariffName
}
