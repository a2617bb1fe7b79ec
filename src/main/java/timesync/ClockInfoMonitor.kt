package timesync

import app.core.navigation.ArgumentHandler
import app.core.navigation.MonitorDispatcher
import app.core.navigation.MonitorType

/**
 * The clock-info monitor: on request, registered listeners get a ClockInfoEvent comparing the
 * device clock with the server clock.
 */
internal interface ClockInfoMonitor : ArgumentHandler<ClockInfoListener> {

    fun requestClockInfo()

    fun addListener(listener: ClockInfoListener)

    fun removeListener(listener: ClockInfoListener)

    override fun handleResult(arg: ClockInfoListener) = addListener(arg)

    override fun handleArgs(arg: ClockInfoListener) = removeListener(arg)

    override fun getType(): MonitorType = MonitorType.CLOCK_INFO

    override fun setHost(host: MonitorDispatcher?) {
        host?.onClockInfo(this)
    }
}
