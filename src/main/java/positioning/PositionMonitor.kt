/*
 * Contract for managing position listeners, the accuracy level, the fake provider and station
 * lookup. Its default methods adapt it to ArgumentHandler and to the monitor host, so generic code
 * can drive it without knowing this interface.
 */
package positioning

import app.core.navigation.ArgumentHandler
import app.core.navigation.MonitorDispatcher
import com.zalririx.sdk.api.domains.StationLookupManagementError
import com.zalririx.sdk.internal.domains.PositioningAccuracyLevel
import position.FakePositionProvider
import position.PositionListener
import position.PositionProviderListener

/**
 * The position monitor as its users see it (position.PositionMonitor is the implementation).
 */
internal interface PositionMonitor : ArgumentHandler<PositionListener> {

    val isFakeProviderActive: Boolean

    fun setAccuracyLevel(newAccuracyLevel: PositioningAccuracyLevel)

    fun setFakePositionProvider(fakePositionProvider: FakePositionProvider)

    /** Recomputes the accuracy level from the listeners and restarts. */
    fun clockInfo()

    fun isLookupEnabled(): Boolean

    fun forceLocationUpdates()

    fun isAccuracyAppropriate(): Boolean

    fun register(listener: PositionListener)

    fun unregister(listener: PositionListener)

    fun accept(visitor: MonitorDispatcher)

    /** Timestamps positions from their elapsed realtime. */
    fun idle()

    fun statusListener(listener: PositionProviderListener)

    fun start()

    fun lookup(enabled: Boolean): StationLookupManagementError?

    fun stop()

    /**
     * handleResult adds a listener and handleArgs removes one, so generic handler code adds and
     * drops position listeners through these two calls.
     */
    override fun handleResult(arg: PositionListener) = register(arg)

    override fun handleArgs(arg: PositionListener) = unregister(arg)

    /**
     * A null host is ignored, and any other host is passed on to accept.
     */
    override fun setHost(host: MonitorDispatcher?) {
        host?.let { accept(it) }
    }
}
