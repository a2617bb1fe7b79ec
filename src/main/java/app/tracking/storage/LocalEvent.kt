package app.tracking.storage

/**
 * One stored event row: its persistence id, the tracker it belongs to, its class name and JSON.
 */
data class LocalEvent(
    val persistenceId: Long,
    val trackerId: String,
    val type: String,
    val json: String,
)
