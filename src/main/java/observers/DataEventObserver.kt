package observers

import com.zalririx.sdk.internal.domains.DataEvent

/**
 * A source of analytics data events that the idle-analytics processor starts and stops.
 */
internal interface DataEventObserver {
    fun start(sink: (DataEvent) -> Unit)
    fun stop()
}
