package com.zalririx.sdk.api.services.tracking

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.api.services.tracking.domain.TrackerState
import com.zalririx.sdk.api.services.tracking.domain.TravelAuthorisationsAndTravellers

/** The current tracker as the app sees it; every value is null while no tracker is loaded. */
interface Tracker {
    fun getCheckInStationName(): String?
    fun getCommunityId(): CommunityId?
    fun getExternalData(): Map<String, String>?
    fun getTrackerElapsedTime(): Duration?
    fun getTrackerId(): TrackerId?
    fun getTrackerStartTime(): Instant?
    fun getTrackerState(): TrackerState
    fun getTravelAuthorisationsAndTravellers(): List<TravelAuthorisationsAndTravellers>?
}
