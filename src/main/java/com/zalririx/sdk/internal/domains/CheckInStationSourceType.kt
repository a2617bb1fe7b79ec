package com.zalririx.sdk.internal.domains

/**
 * How the check-in station was found.
 */
enum class CheckInStationSourceType {
    POSITION,
    BEACON
}
