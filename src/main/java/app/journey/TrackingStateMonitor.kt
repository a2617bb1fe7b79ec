/*
 * Keeps the last connectivity event and flight-mode flag, which TrackersManagerListener reads
 * through the journey context. Each event first replaces both values. In ready or not ready it
 * then adjusts the connectivity reasons, and in any state it may trigger a compatibility check on
 * reconnect.
 */
package app.journey

import app.compatibility.CompatibilityChecker
import app.journey.context.JourneyContext
import app.journey.state.JourneyStateManager
import app.journey.state.NotReadyState
import app.logging.LogSink
import app.logging.logDebug
import com.zalririx.sdk.api.services.tracking.JourneyTracking.NotReadyReason
import com.zalririx.sdk.internal.adapters.json.CompatibilityRest
import com.zalririx.sdk.internal.domains.ConnectivityEvent
import connectivity.ConnectivityListener
import java.util.EnumSet

/**
 * Hears the connectivity monitor and keeps the device's last connectivity for the journey layer;
 * while no tracker runs it keeps the CONNECTIVITY and AIRPLANE_MODE_ENABLED reasons up to date and
 * checks the compatibility again once the connection is back.
 */
internal class TrackingStateMonitor(
    @Suppress("unused") private val journeyContext: JourneyContext,
    private val journeyStateManager: JourneyStateManager,
    private val compatibilityChecker: CompatibilityChecker,
    private val logService: LogSink
) : ConnectivityListener() {
    companion object {
        private const val TAG = "JourneyTracking#TrackingStateMonitor"
    }

    /**
     * Null until the first event arrives; connection() exposes it.
     */
    private var connection: ConnectivityEvent.Connection? = null

    var isFlightMode: Boolean = false
        private set

    fun connection(): ConnectivityEvent.Connection? = connection

    override fun onConnectivity(event: ConnectivityEvent) {
        // Read before the overwrite so that the event can be seen as a transition. No earlier
        // event counts as disconnected, so a first connected event counts as a reconnect.
        val wasConnected = connection?.hasConnection() == true
        connection = event.connection
        isFlightMode = event.flightMode
        val connected = connection?.hasConnection() == true
        logService.logDebug(TAG, "onConnectivity: connection=$connection flightMode=$isFlightMode")

        val state = journeyStateManager.getState()
        // Only ready (1) and not ready (2) carry these reasons.
        if (state.value == 1 || state.value == 2) {
            val reasons = if (state is NotReadyState) state.getReasons() else EnumSet.noneOf(NotReadyReason::class.java)
            val before = EnumSet.copyOf(reasons)
            // Both reasons are set or cleared from this event alone, and all other reasons stay.
            // Example: ready, disconnected and in flight mode gives not ready for CONNECTIVITY and
            // AIRPLANE_MODE_ENABLED.
            if (connected) reasons.remove(NotReadyReason.CONNECTIVITY) else reasons.add(NotReadyReason.CONNECTIVITY)
            if (isFlightMode) reasons.add(NotReadyReason.AIRPLANE_MODE_ENABLED) else reasons.remove(NotReadyReason.AIRPLANE_MODE_ENABLED)
            // Unchanged reasons skip the move; an emptied set moves to ready.
            if (reasons != before) {
                journeyStateManager.setNotReadyReasons(reasons)
            }
        }
        // Fires only on a disconnected-to-connected edge while compatibility is not LATEST, so
        // repeated connected events do not repeat the check.
        if (!wasConnected && connected &&
            compatibilityChecker.getCompatibility() != CompatibilityRest.LATEST
        ) {
            compatibilityChecker.check()
        }
    }
}
