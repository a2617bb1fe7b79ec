/*
 * Stores tracking events as JSON rows through the database's event queries, keyed by the tracker
 * id value. Saving serialises the event, inserts it with its class name and returns the new row
 * id, while loading reads up to maxCount rows and parses each back with Gson, stamping the row's
 * persistence id on it. Skipped or failed saves and lookups come back as -1, while the delete and
 * load queries have no such guard.
 */
package app.tracking.storage

import app.auth.GsonProvider
import app.auth.toJson
import app.logging.LogSink
import app.logging.logDebug
import app.logging.logErrorWithCause
import app.logging.logInfo
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.internal.domains.events.SortedEventsBatch
import com.zalririx.sdk.internal.domains.events.TrackingEvent
import com.google.gson.reflect.TypeToken

/**
 * Local storage for batches of events in a [Database]
 */
class LocalEventStore(
	private val database: Database,
	private val logService: LogSink
) : EventStore {

	private val logTag = "EventsDelightAdapter"

	/**
	 * Yields -1 both when no event exists and when the query throws, so callers cannot tell these
	 * cases apart.
	 */
	override fun getMaxPersistenceId2(trackerId: TrackerId): Long {
		val maxPersistenceId = try {
			database.eventQueries.selectMaxPersistenceId(trackerId.value()).executeAsOne().maxPersistenceId
		} catch (e: Exception) {
			null
		}

		return maxPersistenceId ?: run {
			logService.logInfo(logTag, "getMaxPersistenceId() didn't find any event")
			-1L
		}
	}

	override fun deleteUpToPersistenceId(trackerId: TrackerId, upToPersistenceId: Long) {
		database.eventQueries.deleteUpToPersistenceId(upToPersistenceId, trackerId.value())

		// Read right after the delete so the change count refers to that statement; it is used
		// only for the log line.
		val countChange = database.eventQueries.countChanges().executeAsOne()
		logService.logDebug(logTag, "deleteUpToForTracker() " +
				"deleted $countChange events up to persistenceId=$upToPersistenceId for tracker=${trackerId.value()}"
		)
	}

	override fun deleteAllEvents(trackerId: TrackerId) {
		database.eventQueries.deleteAllEvents(trackerId.value())

		val countChange = database.eventQueries.countChanges().executeAsOne()
		logService.logDebug(logTag, "deleteAllEventsForTracker() " +
				"deleted $countChange event(s)"
		)
	}

	override fun saveEvent2(
		trackerId: TrackerId,
		event: TrackingEvent
	): Long {
		logService.logDebug(logTag,
			"saveEvent() " +
				"trackerId=" + trackerId.value() + " type=" + event.type + " eventHashCode=" + event.hashCode()
		)

		// An event whose timestamp is the epoch, zero millis, is not stored and gets -1, the same
		// value as a failed insert.
		if (event.timestamp.toEpochMilli() == 0L) {
			logService.logDebug(logTag, "Skipping an event with unspecified timestamp")
			return -1
		}

		return try {
			val json = event.toJson()

			database.eventQueries.insertEvent(
				trackerId.value(),
				event::class.java.name,
				json
			)
			// The new row id becomes the event's persistence id.
			database.eventQueries.selectLastInsertRowId().executeAsOne()
		} catch (e: Exception) {
			logService.logErrorWithCause(logTag, "Failed to save event {}", e)
			-1
		}

	}

	override fun loadEvents(trackerId: TrackerId, maxCount: Int): SortedEventsBatch {
		val events = database.eventQueries.selectEvents(
			trackerId.value(),
			maxCount
		).executeAsList()
		// Rows whose JSON fails to parse or parses to null are dropped, so the batch can hold
		// fewer than maxCount events.
		val trackingEvents = events.mapNotNull { event ->
			try {
				val type = object : TypeToken<TrackingEvent>() {}.type
				GsonProvider.gson.fromJson<TrackingEvent>(event.json, type)?.apply {
					persistenceId = event.persistenceId
				}
			} catch (e: Exception) {
				e.printStackTrace()
				null
			}
		}
		return SortedEventsBatch(trackingEvents)
	}
}
