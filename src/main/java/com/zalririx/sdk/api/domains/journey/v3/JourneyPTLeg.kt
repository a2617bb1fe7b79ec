/*
 * A public transport leg: its route info, its timed stations and a type string, all given as REST
 * model classes.
 */
package com.zalririx.sdk.api.domains.journey.v3

import androidx.annotation.Keep
import com.zalririx.sdk.internal.adapters.https.model.RouteInfoRest
import com.zalririx.sdk.internal.adapters.https.model.TimedStationRest

interface JourneyPTLeg : JourneyLeg {
    val routeInfo: RouteInfoRest
    val stations: List<TimedStationRest>
    val type: String
}
