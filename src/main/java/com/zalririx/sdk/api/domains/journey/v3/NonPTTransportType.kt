package com.zalririx.sdk.api.domains.journey.v3

/**
 * The means of a journey leg that is not public transport.
 */
enum class NonPTTransportType {
    PEDESTRIAN,
    CAR,
    UNKNOWN
}
