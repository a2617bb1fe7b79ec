/*
 * Gson model that reads a list of UUIDs from the "uuids" key.
 */
package com.zalririx.sdk.internal.services.tracking.domain

import com.google.gson.annotations.SerializedName
import java.util.UUID

data class BeaconScanning(
    @SerializedName("uuids") val uuids: List<UUID>
)
