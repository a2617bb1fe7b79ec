/*
 * Keeps the current set of journey warnings and reports changes to an optional listener. Adding or
 * removing warnings builds a new set and assigns it to an observed property, which notifies the
 * listener.
 */
package app.journey

import com.zalririx.sdk.api.services.tracking.JourneyTracking.Warning
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class TrackerWarningsStore(
  var listener: WarningListener? = null
) {

  interface WarningListener {
    fun onWarnings(warnings: Set<Warning>)
  }

  private var _warnings: Set<Warning> by WarningsObserver(mutableSetOf())

  fun addWarnings(warnings: Set<Warning>) {
    _warnings = _warnings + warnings
  }

  fun copyWarnings(): Set<Warning> = _warnings.toSet()

  fun removeWarnings(warnings: Set<Warning>) {
    _warnings = _warnings - warnings
  }

  private inner class WarningsObserver(warnings: MutableSet<Warning>): ObservableProperty<Set<Warning>>(warnings) {
    override fun afterChange(property: KProperty<*>, oldValue: Set<Warning>, newValue: Set<Warning>) {
      // Adding warnings already present, or removing absent ones, gives an equal set, so no
      // notification is sent.
      if (oldValue != newValue) {
        listener?.onWarnings(newValue)
      }
    }
  }
}
