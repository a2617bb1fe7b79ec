package beacon

import com.google.gson.annotations.SerializedName

/**
 * One iBeacon seen in a scan: its uuid, major and minor identify it, rssi, proximity and accuracy
 * (metres, -1.0 when unknown) describe the reading.
 */
data class Beacon(
    @SerializedName("uuid") val uuid: String,
    @SerializedName("major") val major: Int,
    @SerializedName("minor") val minor: Int,
    @SerializedName("rssi") val rssi: Int,
    @SerializedName("proximity") val proximity: String,
    @SerializedName("accuracy") val accuracy: Double,
) {
    /** The same beacon, whatever the reading: uuid, major and minor match. */
    fun isSameAs(other: Beacon?): Boolean =
        other != null && uuid == other.uuid && major == other.major && minor == other.minor
}
