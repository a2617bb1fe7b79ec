package app.tracking.storage

import app.db.query.Query2

/**
 * Queries on stored tracking events; each event keeps its class name and its JSON, and its row id
 * is its persistence id.
 */
interface EventQueries {
    fun selectMaxPersistenceId(tracker_id: String): Query2<MaxPersistenceIdResult>

    fun deleteUpToPersistenceId(persistence_id: Long, tracker_id: String)

    fun deleteAllEvents(tracker_id: String)

    fun insertEvent(tracker_id: String, type: String, json: String)

    fun selectLastInsertRowId(): Query2<Long>

    /** The tracker's oldest events first, at most [limit]. */
    fun selectEvents(tracker_id: String, limit: Int): Query2<LocalEvent>

    fun countChanges(): Query2<Long>
}
