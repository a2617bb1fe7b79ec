/*
 * Combines scheduled and real track strings into a displayed track, a presence flag and a change
 * flag.
 */
package ch.bls.vbe.domain.model.hafas.tripV2

import java.io.Serializable

data class Track(
    val scheduledTrack: String?,
    val realTrack: String?
) : Serializable {

    /**
     * Blank counts as missing, so real " " with scheduled "3" gives "3".
     */
    val mergedTrack get() = if (!realTrack.isNullOrBlank()) {
        realTrack
    } else if (!scheduledTrack.isNullOrBlank()) {
        scheduledTrack
    } else {
        ""
    }

    val hasTrack get() = !scheduledTrack.isNullOrBlank() ||
            !realTrack.isNullOrBlank()

    val didTrackChange get() = !realTrack.isNullOrBlank() && realTrack != scheduledTrack
}
