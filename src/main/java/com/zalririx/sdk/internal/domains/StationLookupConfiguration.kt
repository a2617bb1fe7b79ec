/*
 * Gson-mapped holder for a nullable list of beacon UUIDs read from the beaconUuids JSON field.
 */
package com.zalririx.sdk.internal.domains

import java.util.UUID

import com.google.gson.annotations.SerializedName

data class StationLookupConfiguration(
    @SerializedName("beaconUuids") val beaconUuids: List<UUID>?
)
