package draterio

import com.zalririx.sdk.api.domains.Instant
import kotlinx.coroutines.flow.SharedFlow

/**
 * Emits tick events.
 */
internal interface DrateRioTicker {
    /**
     * device time reference for time skews
     */
    fun now(): Instant

    /**
     * device time reference for time skews
     */
    fun elapsedRealtime(): Long

    /**
     * Flow of tick events
     */
    fun getTicks(): SharedFlow<Unit>

    /**
     * Trigger emit on [getTicks].
     */
    fun emitTick(): Unit

    /**
     * Start the timer at the indicated time
     */
    fun startTimer(at: Instant)

    /**
     * Stop the timer
     */
    fun stopTimer()
}
