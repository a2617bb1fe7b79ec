/*
 * Extends PassInfo with tariff name and zone accessors; the companion create builds each instance
 * as ZonePassInfoRest, returned as this interface.
 */
package com.zalririx.sdk.api.domains.pass

import com.zalririx.sdk.api.domains.pass.zone.Zone
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.zalririx.sdk.internal.domains.passinfo.ZonePassInfoRest

interface ZonePassInfo : PassInfo {
    fun tariffName(): String?

    fun zoneIds(): List<String>?

    fun zones(): List<Zone>?

    companion object {
        // classLevel must be non-null here, while every other argument may be null.
        fun create(
            classLevel: ClassLevel,
            tariffId: String?,
            tariffName: String?,
            zoneIds: List<String>?,
            zones: List<Zone>?,
        ): ZonePassInfo = ZonePassInfoRest(classLevel, tariffId, tariffName, zones)
    }
}
