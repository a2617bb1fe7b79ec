package com.zalririx.sdk.internal.adapters.https.model

import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.api.services.tracking.domain.TravellerDraft

/**
 * Body of the tracker creation request sent at check-in: the chosen and the proposed check-in
 * station, the community, the travel options, where the station came from (beacon or position),
 * the DrateRio flag, the host app's external data, the travellers and the new tracking token.
 */
data class TrackerCreationDataRest(
    val checkInStationId: String,
    val checkInStationName: String,
    val proposedCheckInStationId: String,
    val communityId: CommunityId,
    val travelOptions: TravelOptions,
    val checkInStationSource: CheckInStationSourceRest,
    val drateRioEnabled: Boolean,
    val externalData: Map<String, String>?,
    val travellers: List<TravellerDraft>,
    val trackingToken: String
)
