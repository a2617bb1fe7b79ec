/*
 * Extends the public Tracker API with timing and feature settings that TrackerImpl derives from
 * client options.
 */
package tracker

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.services.tracking.Tracker

internal interface TrackerSettings : Tracker {
    fun getTrackingIdleTimeout(): Duration
    fun isDrateRioEnabled(): Boolean
    fun getSyncInterval(): Duration
    fun getDrateRioPollingInterval(): Duration
}
