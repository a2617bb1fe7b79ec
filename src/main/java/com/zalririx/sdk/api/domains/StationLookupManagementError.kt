package com.zalririx.sdk.api.domains

/**
 * Why the station lookup setting could not be changed.
 */
enum class StationLookupManagementError {
    StationLookupProhibitedDuringTracking
}
