package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.services.tracking.domain.TrackerState

/**
 * What the SDK knows of the tracker: nothing loaded yet, a check-in under way (no tracker from the
 * server yet), or the server's [TrackerData].
 */
sealed interface TrackerDataX {
    val state: TrackerState
}

/** No tracker loaded (before the store was read, or after logout). */
object TrackerDataNotLoaded : TrackerDataX {
    override val state: TrackerState get() = TrackerState.NOT_LOADED
}

/** A check-in was sent; the tracker is not created yet. */
object TrackerDataPreCheckIn : TrackerDataX {
    override val state: TrackerState get() = TrackerState.CHECK_IN
}
