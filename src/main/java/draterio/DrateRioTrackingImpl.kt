/*
 * Turns timer and notification calls into DataEvent records and fans tracker state changes out to
 * listeners. Each report method hands a createDataEvent lambda to track, which builds and adds the
 * event only when a tracker processor exists. clearTimer makes the same null check but also asks
 * the processor to check out. State changes arrive because the constructor registers this instance
 * with the journey tracker's state machine; onTrackerStateChanged then forwards each one to every
 * registered listener under a lock on the listener set.
 */
package draterio

import android.util.Log
import app.tracking2.TrackersManager
import clock.ServerClock
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.services.draterio.DrateRioAbortReason
import com.zalririx.sdk.api.services.draterio.DrateRioNotificationPayload
import com.zalririx.sdk.internal.domains.DataEvent
import com.zalririx.sdk.internal.domains.TrackingEventSource
import com.zalririx.sdk.internal.domains.events.CheckoutReason
import app.journey.state.JourneyStateManager
import tracker.TrackerState2

/**
 * Records be-out events through the current tracker processor and passes tracker state changes on
 * to registered DrateRioStateListener instances.
 */
internal class DrateRioTrackingImpl(
    private val trackersManager: TrackersManager,
    journeyTrackingImpl: tracker.JourneyTrackingImpl,
    private val serverClock: ServerClock,
) : TrackingPort, JourneyStateManager.StateListener {

    init {
        // Registration happens at construction, so no start call is needed before state changes
        // reach onTrackerStateChanged.
        journeyTrackingImpl.getTrackerStateMachine().stateListeners.add(this)
    }

    /**
     * Both registration and dispatch lock on this set's own monitor, and because it is a set,
     * adding an equal listener twice keeps one entry.
     */
    private val listeners = mutableSetOf<DrateRioStateListener>()

    private fun createDataEvent(
        subtype: DrateRioEventType,
        reason: DrateRioAbortReason? = null,
        drateRioNotificationPayload: DrateRioNotificationPayload? = null,
        plannedAt: Instant? = null,
        data: Pair<String, Instant>? = null,
    ): DataEvent {
        val source = TrackingEventSource.APP
        // The event timestamp comes from serverClock, whereas the plannedAt in clearTimer and the
        // time in logEvent are device Instant.now() values.
        val timestamp = serverClock.currentClock()
        val type = subtype.name
        // Only non-null arguments add keys, so reportAbort yields just a "reason" key; times are
        // epoch milliseconds, so a 30-second countdown is stored as 30000.
        val json = com.google.gson.JsonObject()
        if (reason != null) {
            json.addProperty("reason", reason.name)
        }
        if (drateRioNotificationPayload != null) {
            json.addProperty("status", drateRioNotificationPayload.status.name)
            json.addProperty("updatedAt", drateRioNotificationPayload.updatedAt.toEpochMilli())
            json.addProperty("countdownDuration", drateRioNotificationPayload.countdownDuration.toMillis())
        }
        if (plannedAt != null) {
            json.addProperty("plannedAt", plannedAt.toEpochMilli())
        }
        if (data != null) {
            json.addProperty("message", data.first)
            json.addProperty("at", data.second.toEpochMilli())
        }
        return DataEvent(source, timestamp, type, json)
    }

    // The event is only built when a tracker processor is available
    private fun track(event: () -> DataEvent) {
        // The processor is looked up on every call rather than cached, so each event goes to
        // whichever processor is current.
        val trackerProcessor = trackersManager.getTrackerProcessor()
        if (trackerProcessor != null) {
            trackerProcessor.addEvent(event())
        } else {
            Log.w("DrateRioTSPImpl", "TrackerProcessor is null")
        }
    }

    override fun clearTimer() {
        val trackerProcessor = trackersManager.getTrackerProcessor()
        if (trackerProcessor != null) {
            // The event is built eagerly because the null check is written inline, and it is added
            // before checkout is requested.
            trackerProcessor.addEvent(createDataEvent(DrateRioEventType.drateRioPerformed, plannedAt = Instant.now()))
            trackerProcessor.checkout(true, CheckoutReason.BE_OUT)
        } else {
            Log.w("DrateRioTSPImpl", "TrackerProcessor is null")
        }
    }

    override fun onTrackerStateChanged(state: TrackerState2) {
        synchronized(listeners) {
            // Listeners run on the caller's thread while the set's lock is held.
            for (listener in listeners) {
                listener.onStateChanged(state)
            }
        }
    }

    override fun reportUpdate(payload: DrateRioNotificationPayload) {
        track { createDataEvent(DrateRioEventType.drateRioPollReceived, drateRioNotificationPayload = payload) }
    }

    override fun reportAbort(reason: DrateRioAbortReason) {
        track { createDataEvent(DrateRioEventType.drateRioAborted, reason = reason) }
    }

    override fun registerListener(listener: DrateRioStateListener) {
        synchronized(listeners) {
            listeners.add(listener)
        }
    }

    override fun storeNotification(payload: DrateRioNotificationPayload) {
        track { createDataEvent(DrateRioEventType.drateRioPushReceived, drateRioNotificationPayload = payload) }
    }

    override fun scheduleTimer(at: Instant) {
        track { createDataEvent(DrateRioEventType.drateRioScheduled, plannedAt = at) }
    }

    override fun logEvent(message: String) {
        track { createDataEvent(DrateRioEventType.drateRioDiagnostics, data = message to Instant.now()) }
    }

    companion object
}
