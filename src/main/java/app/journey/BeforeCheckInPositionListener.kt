package app.journey

import app.journey.context.JourneyContext
import app.journey.state.JourneyStateManager
import com.zalririx.sdk.internal.domains.events.PositionEvent
import position.PositionListener
import java.util.LinkedList

/**
 * Collects the latest positions while no tracker runs, so a check-in can send them along with its
 * request (CheckInParamsWithPositions.collectedRecentPositions).
 */
internal class BeforeCheckInPositionListener(
    private val journeyContext: JourneyContext,
    private val journeyStateManager: JourneyStateManager
) : PositionListener() {
    companion object {
        private const val MAX_POSITIONS = 10
    }

    private val positions = LinkedList<PositionEvent>()

    /** A copy, oldest first. */
    val beforeCheckInPositions: LinkedList<PositionEvent>
        @Synchronized get() = LinkedList(positions)

    @Synchronized
    override fun addPosition(event: PositionEvent) {
        // Only ready (1) and not ready (2) come before a check-in.
        if (journeyStateManager.getState().value > 2) {
            return
        }
        positions.addLast(event)
        while (positions.size > MAX_POSITIONS) {
            positions.removeFirst()
        }
    }
}
