/*
 * Bridges activity-recognition updates to registered listeners. The first listener to register
 * starts updates: this object is registered as a broadcast receiver, and the recognition client is
 * asked to deliver results through a broadcast PendingIntent. The last listener to leave stops
 * both. Each received broadcast becomes one ActivityEvent, stamped with a server-clock-adjusted
 * time and given to each listener, while failures to start or stop updates reach each listener's
 * onError.
 */
package app.activity

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import app.core.navigation.MonitorDispatcher
import app.core.navigation.MonitorType
import app.logging.LogSink
import app.logging.logDebug
import app.logging.logErrorWithCause
import app.logging.logInfo
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.utils.ActivityPermissionChecker
import com.zalririx.sdk.internal.domains.Log
import com.zalririx.sdk.internal.domains.TrackingEventSource
import com.zalririx.sdk.internal.domains.events.ActivityEvent
import com.google.android.gms.location.ActivityRecognitionClient
import com.google.android.gms.location.ActivityRecognitionResult
import clock.ServerClock
import activity.ActivityListener
import activity.ActivitySource
import timesync.ClockReading
import timesync.TimeSource

internal class ActivityReceiver(private val context: Context,
                                private val activityRecognitionClient: ActivityRecognitionClient,
                                private val serverClock: ServerClock,
                                private val activityPermissionChecker: ActivityPermissionChecker,
                                private val logService: LogSink) : BroadcastReceiver(), ActivitySource {

    /**
     * Register and unregister change this list under a lock on the list itself. Updates start when
     * its size reaches 1 and stop when it reaches 0.
     */
    private val activityListeners: MutableList<ActivityListener> = mutableListOf()

    override fun registerActivityListener(activityListener: ActivityListener) {
        // Without permission the listener is not added and updates are not started, so it receives
        // neither events nor errors.
        if (!checkActivityPermission()) {
            logService.log(Log.create(Log.Level.warn, tag,"Activity permission not granted, will abort."))
            return
        }

        synchronized(activityListeners) {
            if (activityListeners.contains(activityListener)) {
                return
            }

            activityListeners.add(activityListener)
            // Only the listener that makes the size 1 starts updates, so adding A and then B
            // starts them once.
            if (activityListeners.size == 1) {
                startActivityUpdates()
            }
        }
    }

    override fun unregisterActivityListener(activityListener: ActivityListener) {
        logService.log(Log.create(Log.Level.debug, tag,"unregister() activityListener=${activityListener.hashCode()} containing ${activityListeners.size} elements"))

        synchronized(activityListeners) {
            if (activityListeners.isEmpty()) {
                return
            }

            activityListeners.remove(activityListener)
            // Removing an unknown listener leaves the size unchanged, and updates stop only when
            // this removal empties the list.
            if (activityListeners.isEmpty()) {
                stopActivityUpdates()
            }
        }
    }

    /**
     * Request code 0, the same action and the explicit package make every call build a
     * PendingIntent that matches the earlier one. That match lets removeActivityUpdates cancel
     * what requestActivityUpdates registered. FLAG_MUTABLE leaves the intent open to the result
     * extras the client adds.
     */
    fun createPendingIntent(): PendingIntent {
        val intent = Intent("com.zalririx.sdk.internal.utils.DETECTED_ACTIVITIES")
            .setPackage(context.packageName)
        return PendingIntent.getBroadcast(
            context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
    }

    fun stopActivityUpdates() {
        // unregisterReceiver throws when this instance is not registered. Catching it lets the
        // client's updates still be removed.
        try {
            context.unregisterReceiver(this)
        } catch (e: Exception) {
            logService.logDebug(tag, "Already unregistered")
        }

        activityRecognitionClient.removeActivityUpdates(createPendingIntent())
            .addOnSuccessListener(::onRemoveUpdatesSuccess)
            .addOnFailureListener(::onRemoveUpdatesFailure)
    }

    fun startActivityUpdates() {
        val filter = IntentFilter("com.zalririx.sdk.internal.utils.DETECTED_ACTIVITIES")
        // From API 33 the receiver is registered as not exported, so other apps cannot send to it.
        // Older versions lack that flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(this, filter)
        }

        // Detection interval in milliseconds
        activityRecognitionClient.requestActivityUpdates(5000L, createPendingIntent())
            .addOnSuccessListener(::onRequestUpdatesSuccess)
            .addOnFailureListener(::onRequestUpdatesFailure)
    }

    override fun onReceive(context: Context, intent: Intent) {

        // A null result or a null activity list skips the block and reaches the elvis branch,
        // which only logs.
        val result = ActivityRecognitionResult.extractResult(intent)
        result?.probableActivities?.let { probableActivities ->
            logService.logInfo(tag, "activities detected")

            // The device-clock epoch milliseconds plus the server clock offset are tagged
            // OFFSET_SERVER_CLOCK below, which marks the time base of the reading.
            val detectionEpochTimeNs: Instant = Instant.ofEpochMilli(result.time).add(serverClock.offset)

            val activityEvent = ActivityEvent(TrackingEventSource.APP,
                ClockReading(TimeSource.OFFSET_SERVER_CLOCK, detectionEpochTimeNs))

            // All activities go onto one event, so each broadcast yields one event however many
            // activities it lists.
            probableActivities.forEach { activityEvent.setActivity(it) }

            // Iterating a copy means a listener that registers or unregisters inside onActivity
            // does not disturb this loop.
            ArrayList(activityListeners).forEach { activityListener ->
                activityListener.onActivity(activityEvent)
            }

        } ?: logService.logInfo(tag, "got broadcast but NO activities detected")
    }

    private fun checkActivityPermission(): Boolean {
        return activityPermissionChecker.hasActivityPermission()
    }

    private fun onRequestUpdatesSuccess(unused: Void?) {
        logService.log(Log.create(Log.Level.info, tag, "Activity Updates Enabled"))
    }

    private fun onRequestUpdatesFailure(exception: Exception) {
        logService.log(Log.create(Log.Level.error, tag, "Updates Not Enabled", exception))
        // A failed request is also passed to each current listener's onError.
        notifyListenersOfError(exception)
    }

    private fun onRemoveUpdatesSuccess(unused: Void?) {
        logService.logInfo(tag, "Activity Updates Removed")
    }

    private fun onRemoveUpdatesFailure(exception: Exception) {
        logService.logErrorWithCause(tag, "Failed to disable activity recognition", exception)
        notifyListenersOfError(exception)
    }

    fun notifyListenersOfError(exception: Exception) {
        ArrayList(activityListeners).forEach { activityListener -> activityListener.onError(exception) }
    }

    override fun accept(visitor: MonitorDispatcher) {
        visitor.onActivity(this)
    }

    override fun getType(): MonitorType = MonitorType.ACTIVITY

    companion object {
        private val tag = ActivityReceiver::class.java.simpleName
    }
}
