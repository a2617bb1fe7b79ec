/*
 * Callback interface that receives each tracker state change as a TrackerState2.
 */
package draterio

import tracker.TrackerState2

internal fun interface DrateRioStateListener  {
    fun onStateChanged(state: TrackerState2)
}
