/*
 * Check-in parameters that carry the CheckInParams fields plus check-in context. That context is
 * the proposed start station, which can differ from the selected one, the recently collected
 * positions and the source of the check-in station. Each overridden property is also passed to the
 * CheckInParams constructor, so the base class holds the same values.
 */
package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.domains.Station
import com.zalririx.sdk.api.domains.user.TicketSettings
import com.zalririx.sdk.api.services.tracking.domain.CheckInParams
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.api.services.tracking.domain.TravellerDraft
import com.zalririx.sdk.internal.domains.CheckInStationSource
import com.zalririx.sdk.internal.domains.events.PositionEvent
import java.util.LinkedList

/**
 * The position list is a mutable LinkedList, and the data class copy() shares that same instance
 * with the original.
 */
data class CheckInParamsWithPositions(
    override val communityId: CommunityId,
    override val selectedStartStation: Station,
    val proposedStartStation: Station,
    override val ticketSettings: TicketSettings,
    val collectedRecentPositions: LinkedList<PositionEvent>,
    val checkInStationSource: CheckInStationSource,
    override val drateRioEnabled: Boolean,
    override val externalData: Map<String, String>?,
    override val travellers: List<TravellerDraft>,
) : CheckInParams(
    communityId = communityId,
    selectedStartStation = selectedStartStation,
    ticketSettings = ticketSettings,
    drateRioEnabled = drateRioEnabled,
    externalData = externalData,
    travellers = travellers
)
