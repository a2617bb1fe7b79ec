/*
 * Keeps the journey's not-ready reasons in step with station lookup results. On a position
 * provider error with an authorized user, SERVER_FAILURE is added to a not-ready state, or the
 * journey moves to not-ready from state value 3. Any other auth state moves the journey to
 * unauthorized. A station update stores the stations in the context and, for an authorized user,
 * clears every station-related reason, moving to ready once none remain.
 */
package app.journey

import app.journey.context.JourneyContext
import app.journey.state.JourneyStateManager
import app.journey.state.NotReadyState
import app.sdk.PositionProviderError
import app.station.StationListener
import app.station.TimedStations
import com.zalririx.sdk.api.services.authentication.AuthState
import com.zalririx.sdk.api.services.tracking.JourneyTracking.NotReadyReason
import java.util.EnumSet

internal class JourneyStateListenerImpl(
    private val journeyContext: JourneyContext,
    private val journeyStateManager: JourneyStateManager
) : StationListener {
    private fun updateNotReadyReasons() {
        val authState = journeyContext.getAuthState()
        val state = journeyStateManager.getState()

        if (authState is AuthState.Authorized) {
            when (state.value) {
                // State value 2 is the not-ready state
                2 -> {
                    val newReasons = (state as NotReadyState).getReasons()
                    if (!newReasons.contains(NotReadyReason.SERVER_FAILURE)) {
                        newReasons.add(NotReadyReason.SERVER_FAILURE)
                    }
                    // This runs even when SERVER_FAILURE was already present, so the manager
                    // receives the same reasons again.
                    journeyStateManager.setNotReadyReasons(newReasons)
                }
                3 -> {
                    journeyStateManager.moveToNotReady(NotReadyReason.SERVER_FAILURE)
                }
                else -> {
                    // do nothing
                }
            }
        } else {
            journeyStateManager.moveToUnauthorized()
        }
    }

    override fun onPositionProviderError(error: PositionProviderError) {
        journeyContext.handleStationError()

        updateNotReadyReasons()
    }

    override fun onStationsUpdated(timedStations: TimedStations) {
        journeyContext.setStations(timedStations)
        clearStationReasons(journeyContext.getAuthState())
    }

    fun clearStationReasons(authState: AuthState) {
        if (authState is AuthState.Authorized) {
            val state = journeyStateManager.getState()
            // The set starts empty, so any authorized state other than value 2 ends with no
            // reasons and moves to ready. From value 2, reasons {LOADING_STATIONS, EXPIRED_CLIENT}
            // reduce to {EXPIRED_CLIENT}, and the journey stays not-ready.
            val newReasons = EnumSet.noneOf(NotReadyReason::class.java)

            if (state.value == 2) {
                newReasons.addAll((state as NotReadyState).getReasons())

                val reasonsToRemove = EnumSet.of(
                    NotReadyReason.NO_NEARBY_STATION,
                    NotReadyReason.LOADING_STATIONS,
                    NotReadyReason.SERVER_FAILURE,
                    NotReadyReason.CONNECTIVITY,
                    NotReadyReason.STATION_LOOKUP_DISABLED
                )

                newReasons.removeAll(reasonsToRemove)
            }

            if (newReasons.isEmpty()) {
                journeyStateManager.moveToReady()
            } else {
                journeyStateManager.setNotReadyReasons(newReasons)
            }
        }
    }
}
