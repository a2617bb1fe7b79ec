package com.zalririx.sdk.api.domains.journey.v3

import androidx.annotation.Keep

interface JourneyPTLeg {
    val routeInfo: RouteInfoRest
    val stations: List<TimedStationRest>
    val type: String
}
