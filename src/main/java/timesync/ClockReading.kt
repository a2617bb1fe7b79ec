package timesync

import com.zalririx.sdk.api.domains.Instant

/**
 * A point in time together with the clock it was read from.
 */
data class ClockReading(val clockSource: TimeSource, val time: Instant)
