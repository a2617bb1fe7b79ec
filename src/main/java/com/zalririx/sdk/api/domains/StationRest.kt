/*
 * Data-class implementation of Station whose accessor methods return the constructor properties
 * unchanged; @Keep marks each property so that code shrinking retains it.
 */
package com.zalririx.sdk.api.domains

import androidx.annotation.Keep

import com.zalririx.sdk.api.services.tracking.domain.CommunityId

data class StationRest(
    @Keep val id: String,
    @Keep val name: String,
    @Keep val location: GeoJsonPoint,
    @Keep val communities: List<CommunityId>
) : Station {
    override fun id(): String = id

    override fun name(): String = name

    override fun location(): GeoJsonPoint = location

    override fun communities(): List<CommunityId> = communities
}
