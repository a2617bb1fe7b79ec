package com.zalririx.sdk.internal.domains.passinfo

import com.zalririx.sdk.api.domains.pass.ZonePassInfo
import com.zalririx.sdk.api.domains.pass.zone.Zone
import com.zalririx.sdk.api.domains.user.ClassLevel
import vg.c_2

data class ZonePassInfoRest(
    @c_2("classLevel") val classLevel: ClassLevel,
    @c_2("tariffId") val tariffId: String?,
    @c_2("tariffName") val tariffName: String?,
    @c_2("zones") val zones: List<Zone>?
) : ZonePassInfo {
    override fun classLevel(): ClassLevel = classLevel

    override fun tariffId(): String? = tariffId

    override fun tariffName(): String? = tariffName

    /**
     * Rebuilt from zones on each call, keeping their order: null zones give null, an empty list
     * gives an empty list.
     */
    override fun zoneIds(): List<String>? = zones?.map { it.id() }

    override fun zones(): List<Zone>? = zones
}
