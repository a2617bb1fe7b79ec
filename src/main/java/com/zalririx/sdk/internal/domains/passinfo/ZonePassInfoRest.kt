/*
 * Gson-decoded zone pass info exposing its optional zone list both whole and as ids.
 */
package com.zalririx.sdk.internal.domains.passinfo

import com.zalririx.sdk.api.domains.pass.ZonePassInfo
import com.zalririx.sdk.api.domains.pass.zone.Zone
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.google.gson.annotations.SerializedName

data class ZonePassInfoRest(
    @SerializedName("classLevel") val classLevel: ClassLevel,
    @SerializedName("tariffId") val tariffId: String?,
    @SerializedName("tariffName") val tariffName: String?,
    @SerializedName("zones") val zones: List<Zone>?
) : ZonePassInfo {
    override fun classLevel(): ClassLevel = classLevel

    override fun tariffId(): String? = tariffId

    override fun tariffName(): String? = tariffName

    /**
     * Maps each zone to its id in order, giving null when zones is null and an empty list when it
     * is empty.
     */
    override fun zoneIds(): List<String>? = zones?.map { it.id() }

    override fun zones(): List<Zone>? = zones
}
