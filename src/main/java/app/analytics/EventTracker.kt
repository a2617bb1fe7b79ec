/*
 * Declares the single entry point for logging a TrackingEvent2, with an optional Bundle of
 * parameters.
 */
package app.analytics

import android.os.Bundle

interface EventTracker {
    fun logEvent(event: TrackingEvent2, params: Bundle? = null)
}
