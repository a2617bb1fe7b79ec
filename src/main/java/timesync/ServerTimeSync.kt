/*
 * Keeps a server-based clock by fetching the server's time over HTTP and then moving it forward
 * with the device's elapsed-realtime counter. requestServerTime starts a fetch, and its success
 * callback stores the server instant together with the elapsed reading taken at that moment.
 * clockAt adds the time elapsed since that sync to the stored instant, and falls back to device
 * wall time until a sync has happened. The sync state is guarded by one lock object.
 */
package timesync

import api.InfoApi
import app.logging.LogSink
import app.logging.logDebug
import app.logging.logErrorWithCause
import app.logging.logWarning
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.json.InfoRest
import clock.ServerClock

open class ServerTimeSync(private val infoHttpAdapter: InfoApi, private val logService: LogSink) :
    ServerClock {

    private val lock = Any()

    private var serverTime: Instant? = null
    private var syncElapsed: Duration? = null
    /**
     * Set while a getInfo call is outstanding so that repeated requests are ignored; both
     * callbacks clear it, so a later request can try again after a failure.
     */
    private var requestPending = false

    /**
     * Taken from the device-versus-server difference on the first successful sync only; later
     * syncs keep that first value.
     */
    private var clockOffset: Duration? = null

    init {
        logService.logDebug(TAG, "init hashCode=${hashCode()}")
    }

    companion object {
        private val TAG = ServerTimeSync::class.java.simpleName
    }

    override fun requestServerTime() {
        synchronized(lock) {
            if (requestPending) {
                return
            }
            requestPending = true
            infoHttpAdapter.getInfo(object : HttpCallback<InfoRest>() {
                override fun onSuccess(info: InfoRest) {
                    synchronized(lock) {
                        logService.logDebug(TAG, "setTimeFromServerAsync getInfo success!")
                        requestPending = false
                        applyServerTime(info.time)
                    }
                }

                override fun onFailure(errorResponse: ErrorResponseInternal) {
                    synchronized(lock) {
                        requestPending = false
                    }
                    logService.logErrorWithCause(TAG,
                        "setTimeFromServerAsync getInfo call couldn't be performed",
                        errorResponse.throwable
                    )
                }
            })
        }
    }

    /**
     * Reads the clock and applies the offset if the server time is available.
     */
    override fun currentClock(): ClockReading {
        return clockAt(currentElapsed())
    }

    override fun clockAt(elapsedRealtimeMs: Duration): ClockReading {
        synchronized(lock) {
            return if (isSynced()) {
                // Example: synced at elapsed 1000 ms with server time T, a reading at elapsed 4000
                // ms gives T plus 3000 ms.
                val elapsedSinceSync = elapsedRealtimeMs.subtract(syncElapsed!!)
                ClockReading(TimeSource.SERVER_CLOCK, serverTime!!.add(elapsedSinceSync))
            } else {
                logService.logWarning(TAG, "The server timestamp hasn't been initialized")
                ClockReading(TimeSource.DEVICE_TIME, Instant.ofEpochMilli(System.currentTimeMillis()))
            }
        }
    }

    /**
     * Zero until the first successful sync.
     */
    override val offset: Duration
        get() = clockOffset ?: Duration.zero()

    /**
     * True unless the clock is server based and [timeToCompare] lies within the allowed deviation.
     */
    override fun hasDrifted(timeToCompare: Instant): Boolean {
        val clock = currentClock()
        return when (clock.clockSource) {
            TimeSource.SERVER_CLOCK ->
                timeToCompare.durationTo(clock.time).abs() > ServerClock.maxTimeDeviation
            else -> true
        }
    }

    /**
     * Both the sync point and each reading use this source, so an override must keep one
     * consistent time base.
     */
    protected open fun currentElapsed(): Duration {
        return Duration.elapsedRealtime()
    }

    open fun isSynced(): Boolean {
        synchronized(lock) { return syncElapsed != null && serverTime != null }
    }

    private fun applyServerTime(serverTime: Instant) {
        synchronized(lock) {
            this.serverTime = serverTime
            // Set under the same lock as serverTime, so a reading never pairs a new instant with
            // an old elapsed value.
            this.syncElapsed = currentElapsed()
            this.clockOffset = clockOffset ?: Duration.between(Instant.now(), serverTime)
        }
    }
}
