package tracking.power

import app.core.navigation.ArgumentHandler
import app.core.navigation.MonitorType

abstract class PowerEvent2 : ArgumentHandler<PowerListener> {

    abstract fun handle()

    /**
     * Reports POWER as the monitor type unless a subclass overrides it.
     */
    override val type: MonitorType
        get() = MonitorType.POWER
}
