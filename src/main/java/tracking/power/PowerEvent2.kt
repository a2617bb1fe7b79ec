/*
 * Base for POWER-type handlers of PowerEventListener arguments; subclasses supply handle().
 */
package tracking.power

import app.core.navigation.ArgumentHandler
import app.core.navigation.MonitorType

internal abstract class PowerEvent2 : ArgumentHandler<PowerEventListener> {

    abstract fun handle()

    override fun getType(): MonitorType = MonitorType.POWER
}
