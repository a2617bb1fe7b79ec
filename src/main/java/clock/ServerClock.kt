package clock

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.Instant
import timesync.ClockReading

/**
 * The backend's clock as seen from the device: synced from the server's time (v1/info) and
 * projected forward with the elapsed realtime.
 */
interface ServerClock {

    /** Asks the server for its time unless a request is already pending. */
    fun requestServerTime()

    /** The current time: the server's when synced, else the device's. */
    fun currentClock(): ClockReading

    /** The time at the given elapsed realtime. */
    fun clockAt(elapsedRealtimeMs: Duration): ClockReading

    /** Server time minus device time at the first sync; zero before it. */
    val offset: Duration

    /** Whether the given time lies further than [maxTimeDeviation] from the server's. */
    fun hasDrifted(timeToCompare: Instant): Boolean

    companion object {
        val maxTimeDeviation: Duration = Duration.ofMillis(30_000)
    }
}
