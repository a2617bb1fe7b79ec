/*
 * Opaque tracker identifier. create returns the internal TrackerIdRest, typed only as the
 * interface.
 */
package com.zalririx.sdk.api.services.tracking.domain

import com.zalririx.sdk.internal.services.tracking.domain.TrackerIdRest

interface TrackerId {
    fun value(): String
    companion object {
        fun create(value: String): TrackerId = TrackerIdRest(value)
    }
}
