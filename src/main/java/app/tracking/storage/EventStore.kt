/*
 * Per-tracker event storage keyed by persistence ids: events are saved one at a time, read back in
 * batches capped by a count, and pruned up to a given id or all at once.
 */
package app.tracking.storage

import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.internal.domains.events.SortedEventsBatch
import com.zalririx.sdk.internal.domains.events.TrackingEvent

interface EventStore {
	fun loadEvents(trackerId: TrackerId, maxCount: Int): SortedEventsBatch

	fun getMaxPersistenceId2(trackerId: TrackerId): Long

	fun deleteUpToPersistenceId(trackerId: TrackerId, upToPersistenceId: Long)

	fun deleteAllEvents(trackerId: TrackerId)

	fun saveEvent2(trackerId: TrackerId, event: TrackingEvent): Long
}
