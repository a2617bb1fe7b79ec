/*
 * Query set over stored trackers, each kept as an id string plus its JSON and read back as
 * LocalTracker rows.
 */
package app.tracking.storage

import app.db.query.Query2

interface TrackerQueries {
    fun selectAllTrackers(): Query2<LocalTracker>

    fun insertTracker(
        local_tracker_id: String,
        local_tracker_json: String,
    )

    fun deleteTracker(tracker_id: String)

    fun selectMaxPersistenceId(): Query2<MaxPersistenceIdResult>

    fun countChanges(): Query2<Long>
}
