/*
 * Stores each tracker as the JSON of its TrackerDataDTO, keyed by tracker id, and reads them all
 * back, skipping any row that cannot be parsed.
 */
package app.tracking.storage

import app.auth.GsonProvider
import app.auth.toJson
import app.logging.LogSink
import app.logging.logDebug
import app.logging.logErrorWithCause
import app.tracking.storage.TrackerDataDTO.FACTORY.fromTrackerData
import com.zalririx.sdk.internal.services.tracking.domain.TrackerData

/**
 * Local storage for the active trackers in a [Database], one row per tracker id holding its JSON.
 */
class LocalTrackerStore(
	private val database: Database,
	private val logService: LogSink
) : TrackerStore {

	private val logTag = "TrackerDelightAdapter"

	override fun insertTracker(tracker: TrackerData): Long {
		database.trackerQueries.insertTracker(tracker.id.value(), tracker.fromTrackerData().toJson())
		// changes() reports on the connection's latest statement, so it has to be read straight
		// after the insert; it is returned as the insert's count.
		val countChange = database.trackerQueries.countChanges().executeAsOne()
		logService.logDebug(logTag, "insertTracker() id=${tracker.id.value()} changes=$countChange")
		return countChange
	}

	override fun deleteTracker(tracker: TrackerData) {
		database.trackerQueries.deleteTracker(tracker.id.value())
		logService.logDebug(logTag, "deleteTracker() id=${tracker.id.value()}")
	}

	override fun getTrackers(): Set<TrackerData> =
		database.trackerQueries.selectAllTrackers().executeAsList().mapNotNull { row ->
			try {
				// Rows whose JSON fails to parse, or parses to null, are logged or dropped;
				// trackers that are equal collapse into one entry in the set.
				GsonProvider.gson.fromJson(row.trackerJson, TrackerDataDTO::class.java)?.toTrackerData()
			} catch (e: Exception) {
				logService.logErrorWithCause(logTag, "Failed to read tracker ${row.trackerId}", e)
				null
			}
		}.toSet()
}
