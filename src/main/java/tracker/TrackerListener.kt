/*
 * Receives checkout filtering results: accepted fixes, close requests and data events to send.
 */
package tracker

import com.zalririx.sdk.internal.domains.DataEvent
import com.zalririx.sdk.internal.domains.events.PositionEvent

internal interface TrackerListener {
    fun onCloseRequested()
    fun sendDataEvent(dataEvent: DataEvent)
    fun onPositionAccepted(positionEvent: PositionEvent)
}
