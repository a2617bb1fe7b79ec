/*
 * Mirrors the saving mode of incoming power events into the tracker warnings store. The
 * PowerSavingEnabled warning is added or removed only when the saving mode differs from the
 * previous event, and the first event always applies it. The event is remembered either way, so
 * repeated events with the same mode cause no store updates.
 */
package app.journey

import app.logging.LogSink
import app.logging.logDebug
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.internal.domains.events.PowerEvent
import tracking.power.PowerEventListener

internal class SaveModePowerEventListenerImpl(
    private val warningManager: TrackerWarningsStore,
    private val logService: LogSink
) : PowerEventListener() {
    /**
     * Null until the first event arrives, which forces that event to set or clear the warning.
     */
    private var lastPowerEvent: PowerEvent? = null

    companion object {
        private const val TAG = "JourneyTracking#SaveModePowerEventListenerImpl"
    }

    private fun setPowerSavingWarning(powerSavingEnabled: Boolean) {
        val warnings = setOf(JourneyTracking.Warning.PowerSavingEnabled)
        if (powerSavingEnabled) {
            warningManager.addWarnings(warnings)
        } else {
            warningManager.removeWarnings(warnings)
        }
    }

    fun getLastPowerEvent(): PowerEvent? {
        return lastPowerEvent
    }

    override fun onPowerEvent(newEvent: PowerEvent) {
        logService.logDebug(TAG, "SaveModePowerEventListener.onEvent: $newEvent")
        val lastEvent = lastPowerEvent
        if (lastEvent == null || newEvent.savingMode != lastEvent.savingMode) {
            logService.logDebug(TAG, "SaveModePowerEventListener.lastPowerEvent.savingMode != newEvent.savingMode")
            setPowerSavingWarning(newEvent.savingMode)
        } else {
            logService.logDebug(TAG, "SaveModePowerEventListener.nothing to do here")
        }
        lastPowerEvent = newEvent
    }
}
