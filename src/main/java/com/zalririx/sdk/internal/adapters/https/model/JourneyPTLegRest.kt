/*
 * Describes a public transport journey leg by its route info and its list of timed stations.
 */
package com.zalririx.sdk.internal.adapters.https.model

import androidx.annotation.Keep
import com.zalririx.sdk.api.domains.journey.v3.JourneyPTLeg

@Keep
internal data class JourneyPTLegRest(
    @Keep override val routeInfo: RouteInfoRest,
    @Keep override val stations: List<TimedStationRest>
) : JourneyLegRest(), JourneyPTLeg {
    /**
     * A getter rather than a constructor property, so the tag plays no part in data-class equals
     * or copy.
     */
    override val type: String
        get() = TYPE

    companion object {
        const val TYPE = "PT"
    }
}
