/*
 * Runs one tracker's lifecycle against a shared monitor registry. startTracking registers a
 * broadcast receiver for publishing results and, depending on the tracker's state, attaches
 * listeners that push activity, position, power, lifecycle, clock, connectivity, idle and beacon
 * events into the tracking event buffer. checkout and close detach those listeners, push a
 * CheckoutEvent, stamp trackerData with checkedOutAt or closingAt, persist it through the tracker
 * store and notify the observer; checkout then restarts in checkout mode with a position listener
 * that calls back onCloseRequested. trackerData is replaced by copies, and each step reads the
 * latest one. When the buffer reports that late events are flushed, the receiver finishes the
 * tracker by notifying, running the completion listener, unregistering itself and deleting the
 * stored tracker.
 */
package app.tracking2

import app.sdk.TrackerException

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler

import com.zalririx.sdk.api.services.CheckoutWarningListener
import com.zalririx.sdk.api.services.OutOfCommunityListener
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.api.services.tracking.domain.TrackerState
import com.zalririx.sdk.internal.domains.BeaconScanEvent
import com.zalririx.sdk.internal.domains.ConnectivityEvent
import com.zalririx.sdk.internal.domains.DataEvent
import com.zalririx.sdk.internal.domains.Log
import com.zalririx.sdk.internal.domains.PositioningAccuracyLevel
import com.zalririx.sdk.internal.domains.TrackerWarning
import com.zalririx.sdk.internal.domains.TrackingEventSource
import com.zalririx.sdk.internal.domains.events.ActivityEvent
import com.zalririx.sdk.internal.domains.events.CheckoutEvent
import com.zalririx.sdk.internal.domains.events.CheckoutReason
import com.zalririx.sdk.internal.domains.events.ClockInfoEvent
import com.zalririx.sdk.internal.domains.events.CloseEvent
import com.zalririx.sdk.internal.domains.events.LifeCycleEvent
import com.zalririx.sdk.internal.domains.events.PositionEvent
import com.zalririx.sdk.internal.domains.events.PowerEvent
import com.zalririx.sdk.internal.domains.events.SyncFailureEvent
import com.zalririx.sdk.internal.domains.events.TrackingEvent
import com.zalririx.sdk.internal.domains.events.WarningEvent
import com.zalririx.sdk.internal.domains.trackerclientoptions.CheckoutWarningIgnoredTrackerClientOption
import com.zalririx.sdk.internal.services.tracking.domain.BeaconScanning
import com.zalririx.sdk.internal.services.tracking.domain.TrackerData

import app.core.navigation.MonitorRegistry
import app.core.navigation.MonitorType
import app.logging.LogSink
import app.logging.logError
import app.tracking.events.EventBroadcaster
import app.tracking.events.FlushingEventBroadcast
import app.tracking.storage.TrackerStore
import api.TrackingParamsApi
import beacon.BeaconScanListener
import beacon.BeaconScanMonitor
import community.AreaRepository
import community.AreaRepositoryImpl
import community.OutOfCommunityManager
import community.OutOfCommunityMonitor
import area.AreaStorage
import kotlinx.coroutines.runBlocking
import position.PositionListener
import position.PositionMonitor
import clock.ServerClock
import activity.ActivityListener
import monitoring.CheckoutWarningMonitor
import listeners.TrackerObserver
import timesync.ClockInfoListener
import connectivity.ConnectivityListener
import tracker.CheckoutPositionListener
import tracker.LocationOutdatedManager
import tracker.TrackerHost
import tracker.TrackerListener
import tracker.TrackingEventBuffer
import timesync.ClockInfoMonitor
import tracking.power.DataEventElement
import tracking.power.LifeCycleEventListener
import tracking.power.LifeCycleListener
import tracking.power.PowerEvent2
import tracking.power.PowerEventListener
import heartbeat.HeartbeatMonitor
import analytics.IdleAnalyticsListener

/**
 * trackingParametersAdapter and context are used only to build areaRepository, while trackerData
 * is the one constructor value that this class reassigns as the tracker moves through checkout and
 * close.
 */
internal class TrackerProcessorImpl(
    private val serverClock: ServerClock,
    private val logService: LogSink,
    private val trackingMonitors: MonitorRegistry,
    private val checkoutWarningMonitor: CheckoutWarningMonitor,
    private val heartbeatMonitor: HeartbeatMonitor,
    private val trackerSqliteAdapter: TrackerStore,
    private val trackingEventBuffer: TrackingEventBuffer,
    override var trackerData: TrackerData,
    private val mainLoopHandler: Handler,
    private val locationOutdatedManager: LocationOutdatedManager,
    private val trackerDataListener: TrackerObserver?,
    private var flushingEventBroadcast: FlushingEventBroadcast,
    private val outOfCommunityManager: OutOfCommunityManager,
    trackingParametersAdapter: TrackingParamsApi,
    context: Context,
) : TrackerHost, TrackerListener {

    /**
     * Holds the registry's beacon monitor, or null when the registry has none;
     * stopBeaconScanMonitor only detaches the listener and leaves this reference set.
     */
    private var beaconScanMonitor: BeaconScanMonitor? = null
    /**
     * Assigned only when initAndStartOutOfCommunityMonitor finds an area for the community;
     * stopOutOfCommunityMonitor stops it but keeps the reference.
     */
    private var outOfCommunityMonitor: OutOfCommunityMonitor? = null
    private val areaRepository: AreaRepository = AreaRepositoryImpl(trackingParametersAdapter, AreaStorage(context, logService), logService)
    /**
     * Non-null while the checkout-mode position listener is registered; startTailoredCheckout
     * checks it to avoid a second registration and stopPositionTrackingHighAccuracy clears it.
     */
    private var tailoredCheckout: CheckoutPositionListener? = null
    /**
     * Run when late events are flushed, or at start when the tracker is in neither TRACKING nor
     * CHECKOUT and the buffer still holds events.
     */
    private var completionListener: Runnable? = null

    /**
     * Property initializers run in declaration order, so this must stay below areaRepository; the
     * result is fixed for the processor's lifetime and decides whether the out-of-community
     * monitor is started and stopped.
     */
    private val communityHasExtent: Boolean = communityHasExtent()

    /**
     * Created only while the state is TRACKING, so in checkout mode positions reach the buffer
     * through tailoredCheckout instead.
     */
    var positionTracking: PositionTracking? = null
        private set

    /**
     * Each listener field from here down is created by startCommonTracking only while it is null,
     * and stopTracking sets it back to null, so a stop followed by a start registers fresh
     * instances; beaconScanListener is the exception, cleared only by stopBeaconScanMonitor when
     * beacon UUIDs exist.
     */
    private var activityTracking: ActivityTracking? = null
    private var powerTracking: PowerEventListener? = null
    private var checkoutWarningListener: CheckoutWarningListener? = null
    var outOfCommunityListener: OutOfCommunityListener? = null
    private var connectivityListener: ConnectivityListener? = null
    private var lifeCycleListener: LifeCycleEventListener? = null
    private var clockInfoListener: ClockInfoListener? = null
    private var idleAnalyticsListener: IdleAnalyticsListener? = null
    private var beaconScanListener: BeaconScanListener? = null
    private var trackingIdleListener: DataEventElement? = null

    /**
     * Registered in startTracking and unregistered in onLateEventsFlushed; it turns publishing
     * broadcasts into buffer events and tracker state changes.
     */
    private var publishingEventsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // A null intent is ignored.
            intent ?: return
            // the tracker data handed to the constructor, not the current one
            val localParametersTrackerData = trackerData
            val action = intent.action
            logService.log(Log.create(Log.Level.debug, logTag, "onReceive() action=$action"))
            when (action) {
                "com.zalririx.sdk.events.PUBLISHING_EVENT_FLUSHING_EVENTS_FAILED" -> {
                    // A failed flush is itself recorded as a SyncFailureEvent so it travels with
                    // the next batch.
                    trackingEventBuffer.pushEvent(SyncFailureEvent(serverClock.currentClock()))
                }
                "com.zalririx.sdk.events.PUBLISHING_EVENT_TRACKER_NOT_ACTIVE" -> {
                    // Detaches every listener first, then stamps closedAt, and only after that
                    // reports the error to the observer.
                    stopTracking()
                    onEventBufferStopped()
                    if (trackerDataListener != null) {
                        // Falls back to 0 when the broadcast carries no error code.
                        val errorCode = intent.getIntExtra("com.zalririx.sdk.extras.TRACKER_ERROR_CODE", 0)
                        trackerDataListener.onError(localParametersTrackerData, TrackerException(errorCode, "Tracker error code: $errorCode"))
                    }
                }
                "com.zalririx.sdk.events.PUBLISHING_EVENT_CLOSED_SENT" -> onEventBufferStopped()
                "com.zalririx.sdk.events.PUBLISHING_LATE_EVENT_FLUSHING_EVENTS_DONE", "com.zalririx.sdk.events.PUBLISHING_LATE_EVENT_FLUSHING_EVENTS_FAILED" -> onLateEventsFlushed()
            }
        }

        override fun toString(): String {
            return "PublishingEventsReceiver"
        }
    }

    /**
     * The order matters: the observer and the completion listener get the final trackerData before
     * the receiver is unregistered and the tracker row is deleted from the store.
     */
    private fun onLateEventsFlushed() {
        logService.log(Log.create(Log.Level.debug, logTag, "flushingLateEventsDone trackerId=${trackerData.id}"))
        trackerDataListener?.onUpdate(trackerData)
        completionListener?.run()
        flushingEventBroadcast.unregister(publishingEventsReceiver)
        trackerSqliteAdapter.deleteTracker(trackerData)
    }

    /**
     * Position listener used while tracking; the lifecycle listener in startCommonTracking
     * re-registers it whenever the accuracy level should change.
     */
    class PositionTracking(private val eventBuffer: TrackingEventBuffer, private val locationOutdatedManager: LocationOutdatedManager) : PositionListener() {
        /**
         * Starts at HIGH and is overwritten from positioningAccuracy on each lifecycle event while
         * tracking.
         */
        override var accuracyLevel: PositioningAccuracyLevel = PositioningAccuracyLevel.HIGH
        override fun addPosition(event: PositionEvent) {
            eventBuffer.pushEvent(event)
            // Every accepted position reschedules the outdated-location timer, which stopTracking
            // cancels.
            locationOutdatedManager.schedule()
        }
    }

    /**
     * Activity errors are only logged; they never reach the buffer or the observer.
     */
    class ActivityTracking(private val eventBuffer: TrackingEventBuffer, private val logService: LogSink) : ActivityListener() {
        override fun onError(exception: Exception) {
            logService.log(Log.create(Log.Level.error, logTag, "UserActivityListener onError", exception))
        }

        override fun onActivity(event: ActivityEvent) {
            eventBuffer.pushEvent(event)
        }
    }

    class PowerTracking(private val eventBuffer: TrackingEventBuffer) : PowerEventListener() {
        override fun onPowerEvent(event: PowerEvent) {
            eventBuffer.pushEvent(event)
        }
    }

    /**
     * Both lookups return null when the registry has no monitor of that type, and callers skip
     * their work in that case.
     */
    private fun lifecycleTracking() = trackingMonitors.getMonitor(MonitorType.LIFECYCLE, LifeCycleListener::class.java)

    private fun findPowerTracking() = trackingMonitors.getMonitor(MonitorType.POWER, PowerEvent2::class.java)

    /**
     * Chooses HIGH when power save is reported active and BALANCED otherwise, so a missing
     * lifecycle monitor (null) also gives BALANCED.
     */
    private fun positioningAccuracy(): PositioningAccuracyLevel {
        return if (lifecycleTracking()?.isPowerSaveActive == true) {
            PositioningAccuracyLevel.HIGH
        } else {
            PositioningAccuracyLevel.BALANCED
        }
    }

    private fun initAndStartOutOfCommunityMonitor() {
        // runBlocking holds the calling thread until the area lookup finishes; a tracker without a
        // communityId returns without starting anything.
        runBlocking {
            logService.log(Log.create(Log.Level.info, logTag, "initAndStartOutOfCommunityMonitor"))
            val communityId = trackerData.communityId ?: return@runBlocking
            areaRepository.getArea(communityId)?.let { area ->
                outOfCommunityListener = OutOfCommunityListener { outOfCommunityManager.onOutOfCommunity() }
                // The monitor is built around the registry's position monitor and the fetched
                // area, then started with the listener just created.
                outOfCommunityMonitor = OutOfCommunityInitializer(trackingMonitors.getMonitor(MonitorType.POSITION, PositionMonitor::class.java), logService, area).apply { start(outOfCommunityListener) }
            } ?: logService.logError(logTag, "initAndStartOutOfCommunityMonitor could not get a valid area from repository")
        }
    }

    /**
     * The null check on checkoutWarningListener makes repeated calls harmless until
     * stopCheckoutWarningMonitor clears it.
     */
    private fun startCheckoutWarningMonitor() {
        if (checkoutWarningListener == null) {
            logService.log(Log.create(Log.Level.debug, logTag, "startCheckoutWarningMonitor"))
            // Each warning both notifies the observer with CHECKOUT_WARNING and records a
            // WarningEvent stamped with the server clock.
            val listener = CheckoutWarningListener { trackerDataListener?.onWarning(TrackerWarning.CHECKOUT_WARNING); trackingEventBuffer.pushEvent(WarningEvent(serverClock.currentClock())) }
            // Runs on trackerData.checkoutWarningInterval as read at the moment of starting.
            checkoutWarningMonitor.start(trackerData.checkoutWarningInterval, listener)
            checkoutWarningListener = listener
        }
    }

    private fun startTailoredCheckout() {
        // Proceeds only when no tailored checkout is active and the state is CHECKOUT; both other
        // cases fall through to the error log.
        if (tailoredCheckout == null && trackerData.state == TrackerState.CHECKOUT) {
            logService.log(Log.create(Log.Level.debug, logTag, "startTailoredCheckout"))
            // The listener is built from the checkout time, so it is created only when
            // checkedOutAt is set; it gets this processor as host so it can call
            // onPositionAccepted and onCloseRequested.
            trackerData.checkedOutAt?.let {
                tailoredCheckout = CheckoutPositionListener(this, it, trackerData.trackerCloseStrategy, serverClock)
            }
            trackingMonitors.register(MonitorType.POSITION, tailoredCheckout)
        } else {
            logService.log(Log.create(Log.Level.error, logTag, "startTailoredCheckout Not in CHECKOUT state when tailored checkout should start"))
        }
    }

    private fun stopBeaconScanMonitor() {
        logService.log(Log.create(Log.Level.debug, logTag, "stopBeaconScanMonitor"))
        // Detaches the listener from the monitor only when both exist, then drops the listener so
        // the next startCommonTracking builds a new one.
        beaconScanListener?.let { scanListener -> beaconScanMonitor?.unregister(scanListener) }
        beaconScanListener = null
    }

    private fun stopCheckoutWarningMonitor() {
        logService.log(Log.create(Log.Level.debug, logTag, "stopCheckoutWarningMonitor"))
        // Clearing the listener lets startCheckoutWarningMonitor start the monitor again later.
        checkoutWarningMonitor.stop()
        checkoutWarningListener = null
    }

    private fun stopOutOfCommunityMonitor() {
        logService.log(Log.create(Log.Level.debug, logTag, "stopOutOfCommunityMonitor"))
        outOfCommunityMonitor?.stop()
        outOfCommunityListener = null
    }

    private fun stopPositionTrackingHighAccuracy() {
        // Does nothing unless a tailored checkout is registered, so it can be called repeatedly.
        if (tailoredCheckout != null) {
            logService.log(Log.create(Log.Level.debug, logTag, "stopPositionTrackingHighAccuracy"))
            trackingMonitors.unregister(MonitorType.POSITION, tailoredCheckout)
            tailoredCheckout = null
        }
    }

    private fun startBeaconScanMonitor(beaconScanning: BeaconScanning) {
        // If the registry has no beacon monitor, beaconScanMonitor becomes null and no scanning
        // starts.
        beaconScanMonitor = trackingMonitors.getMonitor(MonitorType.BEACON_SCAN, BeaconScanMonitor::class.java)?.apply {
            startMonitoring(beaconScanning.uuids)
            // startCommonTracking creates beaconScanListener before calling here, so the listener
            // is attached right after scanning starts for the tracker's UUIDs.
            beaconScanListener?.let {
                this.register(it)
            }
        }
    }

    /**
     * The tailored checkout listener is registered before the common listeners, which in CHECKOUT
     * state leave positionTracking null.
     */
    private fun startCheckingOut(launchType: TrackerHost.TrackerStartMode) {
        logService.log(Log.create(Log.Level.debug, logTag, "startCheckingOut"))
        startTailoredCheckout()
        startCommonTracking(launchType)
    }

    /**
     * launchType matters only near the end: RESUMED replays a lifecycle STARTED state and
     * CHECKED_IN asks for clock info; checkout passes CONTINUED, which does neither.
     */
    private fun startCommonTracking(launchType: TrackerHost.TrackerStartMode) {
        logService.log(Log.create(Log.Level.debug, logTag, "startCommonTracking"))
        if (activityTracking == null) {
            logService.log(Log.create(Log.Level.debug, logTag, "init ActivityTracking"))
            activityTracking = ActivityTracking(trackingEventBuffer, logService)
        }
        if (connectivityListener == null) {
            logService.log(Log.create(Log.Level.debug, logTag, "init Connectivity Monitor"))
            connectivityListener = object : ConnectivityListener() {
                override fun onConnectivity(event: ConnectivityEvent) {
                    trackingEventBuffer.pushEvent(event)
                }
            }
        }
        // Position tracking is created only in TRACKING state; in CHECKOUT the tailored checkout
        // listener covers positions.
        if (trackerData.state == TrackerState.TRACKING && positionTracking == null) {
            logService.log(Log.create(Log.Level.debug, logTag, "init Position Tracking"))
            positionTracking = PositionTracking(trackingEventBuffer, locationOutdatedManager)
        }
        if (powerTracking == null) {
            logService.log(Log.create(Log.Level.debug, logTag, "init Power Tracking"))
            powerTracking = PowerTracking(trackingEventBuffer)
        }
        if (lifeCycleListener == null) {
            logService.log(Log.create(Log.Level.debug, logTag, "init Lifecycle tracking"))
            lifeCycleListener = object : LifeCycleEventListener() {
                override fun onLifeCycleEvent(event: LifeCycleEvent) {
                    trackingEventBuffer.pushEvent(event)
                    // we have to tell the position monitor that the accuracy has changed
                    val positionMonitor = trackingMonitors.getMonitor(MonitorType.POSITION, PositionMonitor::class.java)
                    // The re-registration happens only while tracking and when both the monitor
                    // and positionTracking exist.
                    if (positionMonitor != null && positionTracking != null && trackerData.state == TrackerState.TRACKING) {
                        positionTracking?.let { posTracking ->
                            positionMonitor.unregister(posTracking)
                            posTracking.accuracyLevel = positioningAccuracy()
                            positionMonitor.register(posTracking)
                        }
                    }
                }
            }
        }
        if (clockInfoListener == null) {
            logService.log(Log.create(Log.Level.debug, logTag, "init ClockInfo Tracking"))
            clockInfoListener = object : ClockInfoListener() {
                override fun onClockInfo(event: ClockInfoEvent) {
                    trackingEventBuffer.pushEvent(event)
                }
            }
        }
        if (idleAnalyticsListener == null) {
            logService.log(Log.create(Log.Level.debug, logTag, "init Idle Analytics"))
            idleAnalyticsListener = object : IdleAnalyticsListener() {
                override fun onIdleAnalytics(event: DataEvent) {
                    trackingEventBuffer.pushEvent(event)
                }
            }
        }
        if (beaconScanListener == null) {
            logService.log(Log.create(Log.Level.debug, logTag, "init Beacon Scanning"))
            beaconScanListener = object : BeaconScanListener() {
                override fun onBeaconScan(event: BeaconScanEvent) {
                    trackingEventBuffer.pushEvent(event)
                }
            }
        }
        if (trackingIdleListener == null) {
            logService.log(Log.create(Log.Level.debug, logTag, "init Tracking Idle listener"))
            trackingIdleListener = object : DataEventElement() {
                override fun onTrackingIdle(dataEvent: DataEvent) {
                    // Each idle event first triggers the power monitor's handle() and then records
                    // the idle event.
                    findPowerTracking()?.handle()
                    trackingEventBuffer.pushEvent(dataEvent)
                }
            }
        }
        logService.log(Log.create(Log.Level.debug, logTag, "monitors will start"))
        // Idle analytics and beacon scanning are not in this call; they are attached below only
        // under their own conditions.
        trackingMonitors.register(lifeCycleListener, activityTracking, connectivityListener, positionTracking, powerTracking, clockInfoListener,
                trackingIdleListener)
        // Beacon scanning starts only when the tracker has a non-empty UUID list.
        if (hasBeaconUuids()) {
            trackerData.beaconScanning?.let { startBeaconScanMonitor(it) }
        }
        // Uses the extent flag computed at construction, so a community gaining or losing an
        // extent later has no effect on this processor.
        if (communityHasExtent) {
            initAndStartOutOfCommunityMonitor()
        }
        // stopTracking checks the same flag before unregistering this listener.
        if (trackerData.shouldCollectAdvancedAnalytics()) trackingMonitors.register(MonitorType.IDLE_ANALYTICS, idleAnalyticsListener)
        startHeartbeatMonitor()
        lifecycleTracking()?.let {
            // Only a RESUMED start pushes STARTED into the lifecycle monitor, which in turn
            // reaches the lifecycle listener registered above.
            if (launchType == TrackerHost.TrackerStartMode.RESUMED) {
                it.onLifeCycleState(LifeCycleEvent.LifeCycleState.STARTED)
            }
        }
        trackingMonitors.getMonitor(MonitorType.CLOCK_INFO, ClockInfoMonitor::class.java)?.let {
            // Only a CHECKED_IN start asks the clock monitor for clock info.
            if (launchType == TrackerHost.TrackerStartMode.CHECKED_IN) {
                it.requestClockInfo()
            }
        }
        // Nudges the power monitor once all listeners are in place.
        findPowerTracking()?.handle()
    }

    private fun communityHasExtent(): Boolean {
        // Blocks the calling thread while the repository answers; a tracker without a communityId
        // counts as having no extent.
        return runBlocking {
            trackerData.communityId?.let { areaRepository.hasExtent(it) } ?: false
        }
    }

    private fun onEventBufferStopped() {
        logService.log(Log.create(Log.Level.debug, logTag, "eventBufferStopped trackerId=${trackerData.id}"))
        // closedAt takes the server clock time at the moment the buffer reports it has stopped.
        trackerData = trackerData.copy(closedAt = serverClock.currentClock().time)
    }

    fun startHeartbeatMonitor() {
        logService.log(Log.create(Log.Level.debug, logTag, "startHeartbeatMonitor"))
        val heartbeatScanInterval = trackerData.heartbeatInterval
        // An interval of zero or below leaves the heartbeat off; e.g. 0 ms only logs the skipped
        // start.
        if (heartbeatScanInterval.toMillis() <= 0) {
            logService.log(Log.create(Log.Level.debug, logTag, "startHeartbeatMonitor will not be started (heartbeatScanInterval=${heartbeatScanInterval.toMillis()})"))
        } else {
            heartbeatMonitor.start(heartbeatScanInterval) {
                logService.log(Log.create(Log.Level.debug, logTag, "startHeartbeatMonitor trackerData.getState()=${trackerData.state}"))
                // Heartbeats are recorded until the tracker reaches CLOSED, after which the first
                // tick stops the monitor.
                if (TrackerState.CLOSED != trackerData.state) {
                    addEvent(it)
                } else {
                    heartbeatMonitor.stop()
                }
            }
        }
    }

    /**
     * Called at the start of checkout, close and sendCloseEvent, so during close it runs twice; it
     * never touches tailoredCheckout, which stays registered until onCloseRequested.
     */
    fun stopTracking() {
        logService.log(Log.create(Log.Level.debug, logTag, "stopTracking"))
        trackingMonitors.unregister(activityTracking, connectivityListener, positionTracking, powerTracking, lifeCycleListener, clockInfoListener,
                trackingIdleListener)
        // Mirrors the condition used when the idle analytics listener was registered.
        if (trackerData.shouldCollectAdvancedAnalytics()) {
            trackingMonitors.unregister(MonitorType.IDLE_ANALYTICS, idleAnalyticsListener)
        }
        activityTracking = null
        connectivityListener = null
        positionTracking = null
        powerTracking = null
        lifeCycleListener = null
        clockInfoListener = null
        trackingIdleListener = null
        idleAnalyticsListener = null
        // The checkout warning, out-of-community and beacon monitors are stopped under the same
        // conditions that started them.
        stopCheckoutWarningMonitor()
        if (communityHasExtent) {
            stopOutOfCommunityMonitor()
        }

        if (hasBeaconUuids()) {
            stopBeaconScanMonitor()
        }
        // The heartbeat and the outdated-location timer are stopped last, so no heartbeat or
        // timeout fires after tracking ends.
        heartbeatMonitor.stop()
        locationOutdatedManager.cancel()
    }

    private fun hasBeaconUuids(): Boolean {
        // False when beaconScanning or its UUID list is null, or when the list is empty.
        return trackerData.beaconScanning?.uuids?.isNotEmpty() ?: false
    }

    private fun isCheckoutWarningRequired(): Boolean {
        // The warning is required unless clientOptions holds at least one
        // CheckoutWarningIgnoredTrackerClientOption; an empty options list means it is required.
        return trackerData.clientOptions.filterIsInstance<CheckoutWarningIgnoredTrackerClientOption>().isEmpty()
    }

    private fun setTrackerAndNotify() {
        logService.log(Log.create(Log.Level.debug, logTag, "setTrackerAndNotify"))
        // The observer is notified only when insertTracker returns -1 or more; a lower return
        // skips the notification.
        if (trackerSqliteAdapter.insertTracker(trackerData) > -1L) trackerDataListener?.onUpdate(trackerData)
    }

    private fun sendCloseEvent() {
        logService.log(Log.create(Log.Level.debug, logTag, "sendCloseEvent"))
        // Listeners are detached before the close event so nothing is pushed after it.
        stopTracking()
        val closeEvent: CloseEvent = CloseEvent(TrackingEventSource.APP, serverClock.currentClock())
        // closingAt is set to the close event's timestamp, replacing any value already set by
        // close.
        trackerData = trackerData.copy(closingAt = closeEvent.timestamp)
        // Closing the buffer with this event starts the publishing flow that later sends the
        // closed-sent and late-event broadcasts.
        trackingEventBuffer.close(closeEvent)
        setTrackerAndNotify()
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun setCompletionListener(onCompleteCall: Runnable) {
        completionListener = onCompleteCall
    }

    override fun sendDataEvent(marker: DataEvent) {
        trackingEventBuffer.pushEvent(marker)
    }

    override fun onPositionAccepted(position: PositionEvent) {
        trackingEventBuffer.pushEvent(position)
    }

    /**
     * Everything is stopped first, then the user checkout is recorded and the tracker restarts in
     * checkout mode with CONTINUED, so no lifecycle STARTED is replayed and no clock info is
     * requested.
     */
    override fun checkout(fromWarning: Boolean, reason: CheckoutReason) {
        logService.log(Log.create(Log.Level.debug, logTag, "checkOut"))

        stopTracking()
        val checkoutEvent: TrackingEvent = CheckoutEvent(serverClock.currentClock(), fromWarning, reason, TrackingEventSource.USER)
        trackingEventBuffer.pushEvent(checkoutEvent)
        // checkedOutAt comes from the checkout event's own timestamp, so the stored value matches
        // the event in the buffer.
        trackerData = trackerData.copy(checkedOutAt = checkoutEvent.timestamp)
        setTrackerAndNotify()
        startCheckingOut(TrackerHost.TrackerStartMode.CONTINUED)
    }

    override fun close(checkoutReason: CheckoutReason) {
        logService.log(Log.create(Log.Level.debug, logTag, "close"))
        stopTracking()
        // Unlike checkout, this event is marked as coming from the app and not from a warning.
        trackingEventBuffer.pushEvent(CheckoutEvent(serverClock.currentClock(), false, checkoutReason, TrackingEventSource.APP))
        // An existing closingAt is kept here, but sendCloseEvent below overwrites it with the
        // close event's timestamp.
        if (trackerData.closingAt == null) {
            trackerData = trackerData.copy(closingAt = serverClock.currentClock().time)
        }
        // The tracker is persisted and the observer notified twice: once here and again inside
        // sendCloseEvent.
        setTrackerAndNotify()
        sendCloseEvent()
    }

    fun clearCheckoutReason(checkingOutReason: JourneyTracking.CheckingOutReason) {
        logService.log(Log.create(Log.Level.debug, logTag, "clearCheckoutReason"))
        // Removing a reason that is not present leaves the collection unchanged, but the tracker
        // is still persisted and notified.
        trackerData = trackerData.copy(checkingOutReasons = trackerData.checkingOutReasons - checkingOutReason)
        setTrackerAndNotify()
        // The close event goes out only when the last reason is removed, e.g. removing
        // NO_CHECKOUT_LOCATION from a set holding only that reason closes the tracker; an already
        // empty collection sends it again.
        if (trackerData.checkingOutReasons.isEmpty()) sendCloseEvent()
    }

    fun startTracking(launchType: TrackerHost.TrackerStartMode) {
        // Registering before dispatching ensures publishing broadcasts raised while tracking
        // starts are not missed.
        flushingEventBroadcast.register(publishingEventsReceiver, EventBroadcaster.buildFilter())
        val state = trackerData.state
        logService.log(Log.create(Log.Level.debug, logTag, "startTracking trackerState: ${state.name}"))
        when (state) {
            TrackerState.TRACKING -> resumeTracking(launchType)
            TrackerState.CHECKOUT -> startCheckingOut(launchType)
            else -> {
                // In any state other than TRACKING or CHECKOUT, nothing is started; the completion
                // listener runs only if the buffer still holds events.
                if (!trackingEventBuffer.isEmpty()) completionListener?.run()
            }
        }
        // The observer gets the current trackerData whichever branch ran.
        trackerDataListener?.onUpdate(trackerData)
    }

    /**
     * Besides the common listeners, starts the checkout warning monitor unless a client option
     * disables it.
     */
    fun resumeTracking(trackerProcessorLaunchType: TrackerHost.TrackerStartMode) {
        startCommonTracking(trackerProcessorLaunchType)
        if (isCheckoutWarningRequired()) {
            startCheckoutWarningMonitor()
        }
    }

    override fun addEvent(trackingEvent: TrackingEvent) {
        // Events arriving once the tracker is CLOSED are dropped, including heartbeats.
        if (TrackerState.CLOSED != trackerData.state) {
            trackingEventBuffer.pushEvent(trackingEvent)
        }
    }

    /**
     * Called by the tailored checkout listener: it is unregistered first, then the
     * missing-checkout-location reason is cleared, which sends the close event when no reasons
     * remain.
     */
    override fun onCloseRequested() {
        logService.log(Log.create(Log.Level.debug, logTag, "onAccuracyRequirementMet"))
        stopPositionTrackingHighAccuracy()
        clearCheckoutReason(JourneyTracking.CheckingOutReason.NO_CHECKOUT_LOCATION)
    }

    companion object {
        /**
         * Shared by the nested listener classes, which log under the outer class's name.
         */
        private val logTag = TrackerProcessorImpl::class.java.simpleName
    }

}
