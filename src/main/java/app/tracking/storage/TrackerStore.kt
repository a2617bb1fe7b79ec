/*
 * Saves, deletes and lists TrackerData; insertion returns a Long and listing yields a set.
 */
package app.tracking.storage

import com.zalririx.sdk.internal.services.tracking.domain.TrackerData

interface TrackerStore {

	fun insertTracker(tracker: TrackerData): Long

	fun deleteTracker(tracker: TrackerData)

	fun getTrackers() : Set<TrackerData>
}
