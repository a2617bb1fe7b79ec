package position

import app.core.navigation.MonitorListener
import app.core.navigation.MonitorSourceSink
import com.zalririx.sdk.internal.domains.PositioningAccuracyLevel
import com.zalririx.sdk.internal.domains.events.PositionEvent

/**
 * Receives positions from the PositionMonitor. The monitor requests the highest accuracy level
 * among its listeners.
 */
internal abstract class PositionListener : MonitorListener<PositionEvent> {

    open var accuracyLevel: PositioningAccuracyLevel = PositioningAccuracyLevel.BALANCED

    /** The level this listener needs; the monitor reads it when a listener is added or removed. */
    open fun accuracyLevel(): PositioningAccuracyLevel = accuracyLevel

    open fun onPosition(positionEvent: PositionEvent) = addPosition(positionEvent)

    open fun addPosition(event: PositionEvent) {}

    override fun onEvent(event: PositionEvent) = onPosition(event)

    override fun register(source: MonitorSourceSink) = source.setPosition(this)
}
