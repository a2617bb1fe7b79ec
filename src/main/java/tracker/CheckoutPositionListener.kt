/*
 * Collects position fixes reported after a checkout instant and decides when enough have arrived
 * to close tracking. onPosition filters each fix by time and accuracy, stores accepted fixes as
 * coordinates and reports them to the TrackerListener. The close strategy then picks the
 * follow-up: a close request when the SDK drives the close, or a single data event when the
 * backend does. The stored set is the only mutable state and is guarded by its own lock.
 */
package tracker

import clock.ServerClock
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.internal.domains.DataEvent
import com.zalririx.sdk.internal.domains.PositioningAccuracyLevel
import com.zalririx.sdk.internal.domains.TrackingEventSource
import com.zalririx.sdk.internal.domains.events.PositionEvent
import com.zalririx.sdk.internal.domains.trackerclientoptions.TrackerCloseStrategy
import geo.Latitude
import geo.Longitude
import position.PositionListener

internal class CheckoutPositionListener(
    private val listener: TrackerListener,
    private val checkoutTime: Instant,
    private val trackerCloseStrategy: TrackerCloseStrategy,
    private val serverClock: ServerClock
) : PositionListener() {

    private val accuracyThreshold = 100
    private val minPositionsForClose = 3
    private val positions = mutableSetOf<Coordinate>()

    /**
     * The time test is strict, so a timestamp equal to checkoutTime is rejected, while an accuracy
     * of exactly 100 still passes.
     */
    private fun isAccurateAfterCheckout(positionEvent: PositionEvent): Boolean {
        return positionEvent.timestamp.isAfter(checkoutTime) && positionEvent.accuracy <= accuracyThreshold
    }

    override fun accuracyLevel(): PositioningAccuracyLevel {
        return PositioningAccuracyLevel.HIGH
    }

    override fun onPosition(positionEvent: PositionEvent) {
        // Locking on the set keeps the add and the size check that follows atomic when fixes
        // arrive from several threads.
        synchronized(positions) {
            if (isAccurateAfterCheckout(positionEvent)) {
                positions.add(
                    Coordinate(
                        Latitude(positionEvent.latitude),
                        Longitude(positionEvent.longitude)
                    )
                )
                listener.onPositionAccepted(positionEvent)

                when (trackerCloseStrategy) {
                    TrackerCloseStrategy.SDK_DRIVEN -> {
                        // Uses >= so every accepted fix from the third onward requests a close
                        // again, for example on the third, fourth and fifth.
                        if (positions.size >= minPositionsForClose) {
                            listener.onCloseRequested()
                        }
                    }

                    TrackerCloseStrategy.BACKEND_DRIVEN -> {
                        // Uses == so the event goes out when the set reaches three entries; a
                        // later fix equal to a stored coordinate leaves the size at three and
                        // sends it again.
                        if (positions.size == minPositionsForClose) {
                            listener.sendDataEvent(
                                DataEvent(
                                    TrackingEventSource.APP,
                                    serverClock.currentClock(),
                                    "backendDriven_closeStrategy",
                                    com.google.gson.JsonObject()
                                )
                            )
                        }
                    }

                    else -> {}
                }
            }
        }
    }
}
