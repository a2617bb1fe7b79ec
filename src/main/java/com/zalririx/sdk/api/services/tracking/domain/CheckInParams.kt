/*
 * Bundles the inputs for a check-in: community, start station, ticket settings, a drateRio flag,
 * optional external data and the travellers. Each secondary constructor fills whatever it omits
 * with false for the flag and null for external data. The traveller list is left at its default,
 * so only the current user is checked in unless the primary constructor is given a list.
 */
package com.zalririx.sdk.api.services.tracking.domain

import com.zalririx.sdk.api.domains.Station
import com.zalririx.sdk.api.domains.user.TicketSettings

/**
 * Properties are open so subclasses can override them.
 */
open class CheckInParams(
    open val communityId: CommunityId,
    open val selectedStartStation: Station,
    open val ticketSettings: TicketSettings,
    open val drateRioEnabled: Boolean,
    open val externalData: Map<String, String>?,
    open val travellers: List<TravellerDraft> = listOf(TravellerDraft.User)
) {
    /**
     * Shortest form: the drateRio flag is false, there is no external data, and the only traveller
     * is User.
     */
    constructor(
        communityId: CommunityId,
        selectedStartStation: Station,
        ticketSettings: TicketSettings
    ) : this(communityId, selectedStartStation, ticketSettings, false, null)

    /**
     * Keeps the caller's flag; externalData is still null.
     */
    constructor(
        communityId: CommunityId,
        selectedStartStation: Station,
        ticketSettings: TicketSettings,
        drateRioEnabled: Boolean
    ) : this(communityId, selectedStartStation, ticketSettings, drateRioEnabled, null)

    /**
     * externalData is non-null here, yet drateRioEnabled is fixed to false.
     */
    constructor(
        communityId: CommunityId,
        selectedStartStation: Station,
        ticketSettings: TicketSettings,
        externalData: Map<String, String>
    ) : this(communityId, selectedStartStation, ticketSettings, false, externalData)
}
