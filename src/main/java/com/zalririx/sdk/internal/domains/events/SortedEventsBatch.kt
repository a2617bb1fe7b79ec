package com.zalririx.sdk.internal.domains.events

import com.zalririx.sdk.internal.domains.TrackingEventType

/**
 @param events Must be sorted by persistenceId, so that the last event has the highest one.
 */
data class SortedEventsBatch(val events: List<TrackingEvent> = emptyList()) {
    fun containsEventType(type: TrackingEventType): Boolean {
        return events.any { it.type == type }
    }

    /**
     * Trusts the sort order rather than scanning; returns -1 for an empty batch.
     */
    fun maxPersistenceId(): Long {
        return events.lastOrNull()?.persistenceId ?: -1
    }

    val isEmpty: Boolean
        get() = events.isEmpty()
}
