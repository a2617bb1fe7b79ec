package ch.bls.vbe.domain.model.hafas.tripV2

import java.io.Serializable

data class Track(
    val scheduledTrack: String?,
    val realTrack: String?
) : Serializable {

    /**
     * A non-blank real track wins. With neither track set, the result is "", never null.
     */
    fun getMergedTrack() = if (!realTrack.isNullOrBlank()) {
        realTrack
    } else if (!scheduledTrack.isNullOrBlank()) {
        scheduledTrack
    } else {
        ""
    }

    fun getHasTrack() = !scheduledTrack.isNullOrBlank() ||
            !realTrack.isNullOrBlank()

    /**
     * A null or blank scheduled track next to a real one also counts as a change.
     */
    fun getDidTrackChange() = !realTrack.isNullOrBlank() && realTrack != scheduledTrack
}
