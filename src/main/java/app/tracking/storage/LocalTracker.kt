/*
 * Row of the local tracker table holding a row id, the tracker id string and the tracker as JSON,
 * with value equality over all three fields and a multi-line toString that uses the column names.
 */
package app.tracking.storage

class LocalTracker(
    val rowId: Long,
    val trackerId: String,
    val trackerJson: String,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalTracker) return false

        if (rowId != other.rowId) return false
        if (trackerId != other.trackerId) return false
        if (trackerJson != other.trackerJson) return false

        return true
    }

    override fun hashCode(): Int =
        (rowId.hashCode() * 31 + trackerId.hashCode()) * 31 + trackerJson.hashCode()

    override fun toString(): String =
        """
        |Local_tracker [
        |  _id: $rowId
        |  tracker_id: $trackerId
        |  tracker_json: $trackerJson
        |]
        """.trimMargin()
}
