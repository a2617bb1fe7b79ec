package com.zalririx.sdk.internal.domains

import java.util.UUID

import vg.c_2

/**
 * beaconUuids is nullable, so an absent list stays null rather than becoming empty.
 */
data class StationLookupConfiguration(
    @c_2("beaconUuids") val beaconUuids: List<UUID>?
)
