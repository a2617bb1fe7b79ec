/*
 * Gson-decoded card pass info carrying a class level, an optional tariff id, a maximo flag, zones
 * and an optional user image id, returned through VvvCardPassInfo.
 */
package com.zalririx.sdk.internal.domains.passinfo

import com.zalririx.sdk.api.domains.ImageId
import com.zalririx.sdk.api.domains.pass.VvvCardPassInfo
import com.zalririx.sdk.api.domains.pass.zone.Zone
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.google.gson.annotations.SerializedName

/**
 * isMaximo overrides an interface property directly in the constructor; the other four fields are
 * exposed through accessor functions below.
 */
data class VvvCardPassInfoRest(
    @SerializedName("classLevel") val classLevel: ClassLevel,
    @SerializedName("tariffId") val tariffId: String?,
    @SerializedName("isMaximo") override val isMaximo: Boolean,
    @SerializedName("zones") val zones: List<Zone>,
    @SerializedName("userImageId") val userImageId: ImageId?
) : VvvCardPassInfo {
    override fun classLevel(): ClassLevel = classLevel

    override fun tariffId(): String? = tariffId

    override fun userImageId(): ImageId? = userImageId

    override fun zones(): List<Zone> = zones
}
