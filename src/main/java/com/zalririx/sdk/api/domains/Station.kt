/*
 * A station with id, name, GeoJSON location and the ids of its communities.
 */
package com.zalririx.sdk.api.domains

import androidx.annotation.Keep
import com.zalririx.sdk.api.services.tracking.domain.CommunityId

interface Station {
    fun id(): String
    fun name(): String
    fun location(): GeoJsonPoint
    fun communities(): List<CommunityId>
}
