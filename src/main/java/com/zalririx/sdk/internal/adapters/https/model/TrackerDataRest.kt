package com.zalririx.sdk.internal.adapters.https.model

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.internal.adapters.json.ISO8601CustomZSubsetToInstantTypeAdapter
import com.zalririx.sdk.internal.domains.trackerclientoptions.TrackerClientOption
import com.zalririx.sdk.internal.services.tracking.domain.BeaconScanning
import com.zalririx.sdk.internal.services.tracking.domain.TrackerData
import com.zalririx.sdk.internal.services.tracking.domain.TravelAuthorisationsAndTravellersRest
import com.google.gson.annotations.JsonAdapter

data class TrackerDataRest(
    val id: String,
    val communityId: CommunityId,
    @JsonAdapter(ISO8601CustomZSubsetToInstantTypeAdapter::class) val checkedInAt: Instant,
    @JsonAdapter(ISO8601CustomZSubsetToInstantTypeAdapter::class) val checkedOutAt: Instant?,
    val checkInStationId: String,
    val checkInStationName: String,
    val travelAuthorisationsAndTravellers: List<TravelAuthorisationsAndTravellersRest>,
    val clientOptions: Set<TrackerClientOption>?,
    val beaconScanning: BeaconScanning?,
    val owned: Boolean,
    val externalData: Map<String, String>?,
) {
    /**
     * Arguments follow TrackerData's positional order, with check-out time last. A null client
     * option set becomes an empty set, and the list round trip yields a new set holding the same
     * elements.
     */
    fun toDomain() = TrackerData(
        TrackerId.create(id),
        communityId,
        checkedInAt,
        checkInStationId,
        checkInStationName,
        travelAuthorisationsAndTravellers,
        beaconScanning,
        externalData,
        clientOptions?.toList()?.toSet().orEmpty(),
        checkedOutAt
    )
}
