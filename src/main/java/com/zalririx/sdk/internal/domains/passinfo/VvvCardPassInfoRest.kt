package com.zalririx.sdk.internal.domains.passinfo

import com.zalririx.sdk.api.domains.ImageId
import com.zalririx.sdk.api.domains.pass.VvvCardPassInfo
import com.zalririx.sdk.api.domains.pass.zone.Zone
import com.zalririx.sdk.api.domains.user.ClassLevel
import vg.c_2

data class VvvCardPassInfoRest(
    @c_2("classLevel") val classLevel: ClassLevel,
    @c_2("tariffId") val tariffId: String?,
    @c_2("isMaximo") override val isMaximo: Boolean,
    @c_2("zones") val zones: List<Zone>,
    @c_2("userImageId") val userImageId: ImageId?
) : VvvCardPassInfo {
    override fun classLevel(): ClassLevel = classLevel

    override fun tariffId(): String? = tariffId

    /**
     * Returns null when no user image id is set.
     */
    override fun userImageId(): ImageId? = userImageId

    override fun zones(): List<Zone> = zones
}
