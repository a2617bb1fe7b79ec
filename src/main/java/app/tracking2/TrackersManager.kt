/*
 * Coordinates a tracking session by keeping a tracking service started and bound while work is
 * queued, creating or resuming a tracker record, and running one TrackerProcessorImpl per tracker
 * id. Public calls such as checkIn, checkout and stopTracking wrap their work as actions posted to
 * a synchronized state machine. Actions posted before the service binds wait in Starting and are
 * handed to the service's onUpdate in order once it connects. Tracker data comes from the local
 * TrackerStore and from TrackerApi, and a resume reconciles the two on the background executor.
 * Errors and processor completion post a Reset, which unbinds and stops the service, and listener
 * callbacks are delivered through mainLoopHandler.
 */
package app.tracking2

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.util.Log

import app.sdk.TrackerException

import app.core.navigation.MonitorRegistry
import app.core.navigation.MonitorType

import app.logging.logDebug
import app.logging.logError
import app.logging.logWarning
import app.logging.LogSink

import app.auth.TaskExecutor

import app.tracking.events.EventBroadcaster
import app.tracking.events.FlushingEventBroadcast

import app.tracking.storage.EventStore
import app.tracking.storage.TrackerStore

import monitoring.CheckoutWarningMonitor
import heartbeat.HeartbeatMonitor
import community.OutOfCommunityManager

import clock.ServerClock

import api.TrackerApi
import api.TrackingParamsApi

import position.PositionMonitor

import tracker.LocationOutdatedManager
import tracker.TrackerActiveMonitor
import tracker.TrackerHost
import tracker.TrackersManager as TrackingController
import tracker.TrackingEventBuffer
import tracker.TrackingEventBufferImpl
import tracker.UpdateCallback

import listeners.TrackerObserver

import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.api.services.tracking.domain.TrackerState
import com.zalririx.sdk.api.services.tracking.notification.ServiceNotificationFactory
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.https.model.TrackerDataRest
import com.zalririx.sdk.internal.domains.events.CheckoutReason
import com.zalririx.sdk.internal.domains.events.TrackingEvent
import com.zalririx.sdk.internal.services.tracking.TrackingServiceImpl
import com.zalririx.sdk.internal.services.tracking.domain.CheckInParamsWithPositions
import com.zalririx.sdk.internal.services.tracking.domain.TrackerData
import com.zalririx.sdk.internal.services.tracking.domain.TrackerDataPreCheckIn
import com.zalririx.sdk.internal.services.tracking.domain.TrackerDataX

/**
 * Also acts as the BroadcastReceiver for the late-event flushing result. initialState seeds the
 * state machine and defaults to Idle, where no service is bound.
 */
internal class TrackersManager(
    private val context: Context,
    private val trackerHttpAdapter: TrackerApi,
    private val trackerSqliteAdapter: TrackerStore,
    private val eventsSqliteAdapter: EventStore,
    private val trackingMonitors: MonitorRegistry,
    private val heartbeatMonitor: HeartbeatMonitor,
    private val checkoutWarningMonitor: CheckoutWarningMonitor,
    private val locationOutdatedManager: LocationOutdatedManager,
    private val outOfCommunityManager: OutOfCommunityManager,
    private val mainLoopHandler: Handler,
    private val serverClock: ServerClock,
    private val logService: LogSink,
    private val backgroundTaskExecutor: TaskExecutor,
    private val flushingEventBroadcast: FlushingEventBroadcast,
    private val trackerActiveMonitor: TrackerActiveMonitor,
    private val trackingParametersAdapter: TrackingParamsApi,
    initialState: State = State.Idle,
) : BroadcastReceiver(), TrackingController {

    /**
     * Only one observer is kept, and a later registerObserver replaces it. A processor receives
     * the value current when it is built, so it keeps an observer that is replaced afterwards.
     */
    private var trackerDataListener: TrackerObserver? = null
    /**
     * Set by setServiceNotification, then passed as an intent extra when the service starts and
     * shown when it connects.
     */
    private var serviceNotification: Notification? = null

    /**
     * Idle means no service; Starting holds actions queued until the binder arrives; Running holds
     * the bound service that further actions are forwarded to.
     */
    sealed interface State {
        object Idle : State
        data class Starting(val actions: List<() -> Unit>) : State
        data class Running(val trackingService: UpdateCallback) : State
    }
    sealed interface Event {
        data class Execute(val action: () -> Unit) : Event
        object Reset : Event
        data class ServiceConnected(val trackingService: UpdateCallback) : Event
    }
    /**
     * Declared inner so transitions can call startAndBindService, unbindAndStopService and
     * showNotification on the owning manager.
     */
    inner class StateMachine(initialState: State) {
        /**
         * Readable from outside, for example by setServiceNotification, but only post changes it.
         */
        var state: State = initialState
            private set

        private fun logUnexpectedEvent(event: Event) {
            Log.w(logTag, "Unexpected combination ${state::class.java.simpleName}, ${event::class.java.simpleName}")
        }

        /**
         * Synchronized on this StateMachine, so posts from the binder callback, the main handler
         * and the background executor are applied one at a time, and the bind, unbind and onUpdate
         * side effects also run under this lock.
         */
        @Synchronized
        fun post(event: Event) {
            when (val currentState = state) {
                State.Idle -> when(event) {
                    is Event.Execute -> {
                        // The first action starts and binds the service. Later Execute events
                        // while Starting append to the list, so checkIn followed by checkout
                        // before binding gives Starting([createTracker, checkout]).
                        state = State.Starting(listOf(event.action))
                        startAndBindService()
                    }
                    // Reset or a connection while Idle is only logged, so a notifyError with no
                    // session running changes nothing here.
                    Event.Reset,
                    is Event.ServiceConnected -> {
                        logUnexpectedEvent(event = event)
                    }
                }
                is State.Starting -> when(event) {
                    is Event.Execute ->
                        state = State.Starting(currentState.actions + event.action)
                    // A Reset before the binder arrives drops the queued actions without running
                    // them.
                    Event.Reset -> {
                        state = State.Idle
                        unbindAndStopService()
                    }
                    is Event.ServiceConnected -> {
                        // State becomes Running before the queued actions are handed over, so any
                        // Execute posted from then on goes straight to the service, while queued
                        // actions are passed to onUpdate in posting order.
                        state = State.Running(event.trackingService)
                        // Shows the stored notification, or one from the application's factory
                        // when none is stored.
                        showNotification(getServiceNotification())
                        currentState.actions.forEach { action ->
                            event.trackingService.onUpdate(action) }
                    }
                }
                is State.Running -> when(event) {
                    is Event.Execute ->
                        currentState.trackingService.onUpdate(event.action)
                    // Leaves trackerProcessor as it is; only the service and the position listener
                    // are released.
                    Event.Reset -> {
                        state = State.Idle
                        unbindAndStopService()
                    }
                    is Event.ServiceConnected ->
                        logUnexpectedEvent(event = event)
                }
            }
        }
    }

    /**
     * The same connection instance is passed to bindService and unbindService, which must match
     * for the unbind to apply.
     */
    private val serviceConnection: TrackerServiceConnection = TrackerServiceConnection()
    /**
     * Current processor, null until startTrackerProcessor2 first runs and reset to null when
     * switchToTracker receives no tracker or a closed one.
     */
    private var trackerProcessor: TrackerHost? = null
    private val stateMachine = StateMachine(initialState = initialState)

    init {
        // Registers this manager with trackerActiveMonitor during construction.
        trackerActiveMonitor.trackersManager = this
    }

    inner class TrackerServiceConnection : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            logService.logDebug(logTag, "TrackerServiceConnection onServiceConnected()")
            // The cast assumes the binder is TrackingServiceImpl's LocalBinder, which makes the
            // service reachable in the same process. If its service is null, the connection is
            // reset and unbound.
            val trackingService = (service as TrackingServiceImpl.LocalBinder).service
            if (trackingService != null)
                stateMachine.post(Event.ServiceConnected(trackingService))
            else
                stateMachine.post(Event.Reset)

        }

        /**
         * Only logs, so the state machine keeps its current state and service reference.
         */
        override fun onServiceDisconnected(arg0: ComponentName) {
            logService.logError(logTag, "TrackerServiceConnection onServiceDisconnected")
        }
    }

    fun getServiceNotification(): Notification? {
        return serviceNotification
    }

    /**
     * State-machine actions call this when they run, so they act on the processor current at that
     * moment rather than the one at posting time.
     */
    fun getTrackerProcessor(): TrackerHost? {
        return trackerProcessor
    }

    companion object {
        private val logTag: String = TrackersManager::class.java.simpleName
    }



    /**
     * Runs getActiveTracker on the caller's thread without the state machine, including a
     * synchronous read of the local store.
     */
    override fun resumeTracking() {
        getActiveTracker()
    }
    /**
     * The event is dropped when no processor exists.
     */
    override fun addEvent(trackingEvent: TrackingEvent) {
        trackerProcessor?.addEvent(trackingEvent)
    }


    /**
     * The argument is not used; whichever processor is current when the action runs is closed with
     * TRACKING_IDLE.
     */
    override fun stopTracking(trackerId: TrackerData?) {
        runOnStateMachine {
            this.getTrackerProcessor()?.close(CheckoutReason.TRACKING_IDLE)
        }
    }

    override fun registerObserver(trackerDataListener: TrackerObserver) {
        this.trackerDataListener = trackerDataListener
    }

    override fun checkout(trackerData: TrackerData?, removeTracker: Boolean) {
        runOnStateMachine {
            // Both ids must be non-null and equal. With no processor, currentTrackerId is null and
            // the else branch runs.
            val currentTrackerId = this.getTrackerProcessor()?.trackerData?.id
            val newTrackerId = trackerData?.id
            // check if the two tracker data correspond to the same trackerID
            if (currentTrackerId != null && currentTrackerId == newTrackerId) {
                logService.logDebug(logTag, "Checkout: trackerId: ${trackerData?.id}")
                this.getTrackerProcessor()?.checkout(removeTracker, CheckoutReason.USER_ACTION)
            } else {
                val errorMessage = "Checkout: no tracker service found for the trackerData"
                logService.logError(logTag, errorMessage)
               // notifyError reports to the listener and also posts Reset, so a rejected checkout
               // ends with the service stopped and unbound.
               notifyError(TrackerException(-1, "Tracker Processor Not Found"))
            }
        }
    }

    override fun checkIn(checkInParams: CheckInParamsWithPositions) {
        logService.logDebug(logTag, "CreateTracker process started")
        // Running createTracker as an action means the HTTP check-in starts only after the service
        // is connected.
        runOnStateMachine {
            createTracker(checkInParams)
        }
    }


    fun postResetEvent() {
        stateMachine.post(Event.Reset)
    }

    fun runOnStateMachine(action: () -> Unit) {
        stateMachine.post(Event.Execute(action))
    }

    private fun createTracker(checkInParams: CheckInParamsWithPositions) {
        // Which thread the callbacks run on is decided by TrackerApi.
        this.trackerHttpAdapter.checkIn(checkInParams, object : HttpCallback<TrackerDataRest>() {

            override fun onSuccess(response: TrackerDataRest) {
                handleCreateSuccess(checkInParams, response.toDomain())
            }

            override fun onFailure(errorResponse: ErrorResponseInternal) {
                handleCreateError(errorResponse)
            }
        })
    }

    private fun attachPositionListener(eventBuffer: TrackingEventBuffer?) {
        // Lookup by type and class may return null, in which case nothing is attached.
        val monitor = trackingMonitors.getMonitor(
            monitorType = MonitorType.POSITION,
            monitorOfClass = PositionMonitor::class.java
        )
        // Passing null detaches the buffer, which unbindAndStopService relies on.
        monitor?.setDataSink(eventBuffer)
    }

    private fun handleCreateError(errorResponse: ErrorResponseInternal) {
        val errorMessage = errorResponse.message
        logService.logError(logTag, "CreateTracker POST to server failed: $errorMessage")
        val exception = TrackerException(errorResponse)
        // ALREADY_EXISTS triggers a resume to pick up the existing tracker, but the error is still
        // reported and a Reset is posted afterwards.
        if(exception.type == TrackerException.TrackerExceptionType.ALREADY_EXISTS) {
           resumeTracking()
        }
        notifyError(exception)
    }

    private fun handleCreateSuccess(positions: CheckInParamsWithPositions, trackerData: TrackerData) {
        logService.logDebug(logTag, "CreateTracker POST to server with success")
        // insertTracker returning -1 is treated as a failed insert, and any other value as
        // success.
        if(trackerSqliteAdapter.insertTracker(trackerData) > -1) {
            logService.logDebug(logTag, "CreateTracker trackerData stored locally with success")
            // The switch happens before the recent positions are saved, and the positions are
            // saved under the new tracker's id.
            switchToTracker(trackerData, TrackerHost.TrackerStartMode.CHECKED_IN)
            for (event in positions.collectedRecentPositions) {
                eventsSqliteAdapter.saveEvent2(trackerData.id, event)
            }
        } else {
            logService.logError(logTag, "CreateTracker unable to store trackerData locally")
            notifyError(TrackerException(-1, "unable to store trackerData in the local db"))
        }
    }

    private fun postTrackerData(trackerData: TrackerDataX) {
        // Observer callbacks go through the main looper, and the observer is read when the posted
        // block runs.
        mainLoopHandler.post {
            trackerDataListener?.onUpdate(trackerData)
        }
    }

    /**
     * Locks on the TrackersManager instance, a different lock from the state machine's.
     */
    @Synchronized
    private fun startTrackerProcessor2(trackerData: TrackerData, startMode: TrackerHost.TrackerStartMode) {
        // Building is skipped when the current processor has the same id, so a repeated resume of
        // tracker A does not create a second processor for A.
        if (!this.isDifferentTracker(trackerData)) {
            logService.logWarning(logTag,
                "trackerProcessor already exists -> no need to start tracker processor"
            )
            return
        }

        logService.logDebug(logTag, "startTrackerProcessor: Create a new TrackerProcessor")
        // The buffer persists events through EventStore under this tracker id.
        val eventBuffer = TrackingEventBufferImpl(eventsSqliteAdapter, trackerData.id)
        attachPositionListener(eventBuffer = eventBuffer)
        val processor = TrackerProcessorImpl(
            serverClock,
            logService,
            trackingMonitors,
            checkoutWarningMonitor,
            heartbeatMonitor,
            trackerSqliteAdapter,
            eventBuffer,
            trackerData,
            mainLoopHandler,
            locationOutdatedManager,
            trackerDataListener,
            flushingEventBroadcast,
            outOfCommunityManager,
            trackingParametersAdapter,
            context
        )
        this.trackerProcessor = processor
        // The processor is stored and linked to its buffer before tracking starts.
        eventBuffer.setTracker(processor)

        processor.startTracking(startMode)

        // The listener is attached after startTracking. On completion it posts Reset and calls the
        // observer directly rather than through mainLoopHandler.
        processor.setCompletionListener {
            this.postResetEvent()
            this.trackerDataListener?.onUpdate(TrackerDataPreCheckIn)
        }
    }

    // true when no tracker processor is running for this tracker's id
    private fun isDifferentTracker(trackerData: TrackerData): Boolean {
        return trackerData.id != trackerProcessor?.trackerData?.id
    }

    //region ServiceConnection helpers
    private fun startAndBindService() {
        // The same component is targeted later by stopService.
        val serviceIntent = Intent(context, TrackingServiceImpl::class.java)
        // The stored notification gets the current time before it is sent as the extra.
        serviceNotification?.let { notification ->
            notification.`when` = System.currentTimeMillis()

            serviceIntent.putExtra("custom_notification", notification)
        }
        // From Android O on, a service started this way has to call startForeground soon after
        // starting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent)
        } else {
            context.startService(serviceIntent)
        }
        // BIND_AUTO_CREATE creates the service if it is not already running.
        context.bindService(
            serviceIntent,
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    private fun unbindAndStopService() {
        // Positions stop flowing into the old buffer before the service goes away.
        attachPositionListener(eventBuffer = null)
        context.unbindService(serviceConnection)
        context.stopService(Intent(context, TrackingServiceImpl::class.java))
    }
    //endregion


    // region Tracker (local)

    private fun enqueueStartTrackerProcessor(trackerData: TrackerData, startMode: TrackerHost.TrackerStartMode) {

            this.logService.logDebug(
                logTag,
                "startTrackerProcessor() hash=${this.hashCode()} thread=${Thread.currentThread().id} trackerDataListener=${trackerDataListener?.hashCode() ?: 0} trackerData=${trackerData.hashCode()} trackerDataId=${trackerData.id.value()} trackerProcessor hash=${trackerProcessor?.hashCode()}"
            )

        // Starting the processor is queued like any other action, so it happens only once the
        // service is connected.
        this.runOnStateMachine {
            startTrackerProcessor2(trackerData, startMode)
        }

    }

    private fun switchToTracker(trackerData: TrackerData?, startMode: TrackerHost.TrackerStartMode) {
        // With no tracker or a closed one, the processor reference is cleared and a Reset is
        // posted later through the main handler, not inside the current call.
        if (trackerData == null || trackerData.state== TrackerState.CLOSED) {
            this.trackerProcessor = null
            mainLoopHandler.post {
                postResetEvent()
            }
        } else {
            enqueueStartTrackerProcessor(trackerData, startMode)
        }


        // The observer gets TrackerDataPreCheckIn when there is no active tracker, and otherwise
        // the tracker itself.
        if (this.trackerDataListener != null) {
            if (trackerData == null || trackerData.state == TrackerState.CLOSED) {
                this.postTrackerData(TrackerDataPreCheckIn)
            } else {
                this.postTrackerData(trackerData)
            }
        }
    }

    private fun getActiveTracker() {

        val localTrackerDataSet: Set<TrackerData> = trackerSqliteAdapter.getTrackers()
        val latestTrackerData = findLatestTracker(localTrackerDataSet)
        // The newest local tracker is resumed at once, before the server replies, and the reply
        // then reconciles it.
        if (latestTrackerData != null) {
            switchToTracker(trackerData = latestTrackerData, TrackerHost.TrackerStartMode.RESUMED)
        }
        trackerHttpAdapter.getTrackerStatus(object : HttpCallback<TrackerDataRest>() {

            override fun onSuccess(response: TrackerDataRest) {
                // A tracker not owned by this client is reported as an error, which posts Reset,
                // and starts trackerActiveMonitor.
                if(!response.owned) {
                    notifyError(TrackerException(67207185, "tracking token does not match tracking token"))
                    trackerActiveMonitor.startMonitoring()
                } else {
                    trackerActiveMonitor.stopMonitoring()
                    Log.d(logTag, "getActiveTracker() onSuccess trackerId=${response.id}")
                    handleSuccess(localTrackerDataSet, response.toDomain())
                }
            }

            override fun onFailure(errorResponse: ErrorResponseInternal) {
                Log.d(
                    logTag,
                    "getActiveTracker() onFailure=${errorResponse.status} ${errorResponse.message} localTrackerDataSet=$localTrackerDataSet"
                )
                this@TrackersManager.handleFailure(localTrackerDataSet, errorResponse)
            }
        })
    }

    private fun handleSuccess(
        localTrackerDataSet: Set<TrackerData>,
        remoteTrackerData: TrackerData
    ) {
        // Reconciliation writes to the local stores, so it runs on the background executor rather
        // than the callback's thread.
        backgroundTaskExecutor.execute {
            resumeWithRemoteTracker(localTrackerDataSet, remoteTrackerData)
        }
    }

    private fun handleFailure(localTrackerDataSet: Set<TrackerData>, errorResponse: ErrorResponseInternal) {
        backgroundTaskExecutor.execute {
            // A failure created from a throwable is treated as a network problem, and the newest
            // local tracker is resumed offline, or tracking resets when there is none.
            if (errorResponse.isMadeFromThrowable()) {
                //network failure. Go offline with the most recent tracker
                val latestTrackerData = findLatestTracker(localTrackerDataSet)
                switchToTracker(
                    latestTrackerData,
                    startMode = TrackerHost.TrackerStartMode.RESUMED
                )
            } else {
                // For a server-side failure, flushing is broadcast with this receiver and its
                // filter, and the done or failed broadcast later reaches onReceive and
                // continueTracker. Tracking switches to none only when no local tracker exists.
                flushingEventBroadcast.broadcast(this@TrackersManager, EventBroadcaster.buildFilter())
                val latestTrackIdData = findLatestTracker(localTrackerDataSet)
                if (latestTrackIdData == null) {
                    switchToTracker(null, startMode = TrackerHost.TrackerStartMode.CONTINUED)
                }
            }
        }
    }

    private fun removeTracker(trackerData: TrackerData) {
        removeTrackerLocally(trackerData)
    }

    private fun resumeWithRemoteTracker(
        localTrackerDataSet: Set<TrackerData>,
        remoteTrackerData: TrackerData,
    ) {
        // we may have a local tracker with the same trackerId than the remote one
        // so we check the tracker id and remove the local trackers not corresponding to the remote one

        // split the trackers into two groups
        val (sameTracker, otherTrackers) = localTrackerDataSet.partition { trackerData: TrackerData ->
            trackerData.id == remoteTrackerData.id
        }

        // remove all otherTracker from the local DB
        otherTrackers.forEach { removeTrackerLocally(it) }

        // When no local copy exists, the remote tracker is inserted, its insert result is not
        // checked, and tracking then switches to it.
        if (sameTracker.isEmpty()) {
            // if the same tracker is not found, store the remote tracker in the local DB
            trackerSqliteAdapter.insertTracker(remoteTrackerData)
            switchToTracker(remoteTrackerData, startMode = TrackerHost.TrackerStartMode.RESUMED)
        } else {
            switchToTracker(sameTracker.first(), startMode = TrackerHost.TrackerStartMode.RESUMED)
        }
    }
    //endregion

    //region Tracker Local Adapter (delete)

    private fun removeTrackerLocally(trackerData: TrackerData) {
        // Events are deleted before the tracker row.
        eventsSqliteAdapter.deleteAllEvents(trackerData.id)
        trackerSqliteAdapter.deleteTracker(trackerData)
    }
    //endregion

    fun notifyError(exception: TrackerException) {
        // The error reaches the observer on the main looper only if one is registered, but Reset
        // is posted in both cases.
        trackerDataListener?.let { dataListener ->
            mainLoopHandler.post {
                logService.logError(
                    logTag,
                    "sendFailEvent: Notify tracker data listener! hashcode=${dataListener.hashCode()}"
                )
                dataListener.onError(null, exception)
            }
        }

        postResetEvent()
    }

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent==null) return
        val action = intent.action
        // Both the done and the failed flushing results continue the tracker, and an intent
        // without the tracker id extra is ignored.
        if ("com.zalririx.sdk.events.PUBLISHING_LATE_EVENT_FLUSHING_EVENTS_DONE" == action || "com.zalririx.sdk.events.PUBLISHING_LATE_EVENT_FLUSHING_EVENTS_FAILED" == action) {
            val trackerIdValue = intent.getStringExtra("com.zalririx.sdk.extras.TRACKER_ID")
            if(trackerIdValue != null) {
                continueTracker(TrackerId.create(trackerIdValue))
            }
        }
    }

    fun showNotification(notification: Notification?) {
        val appContext = context.applicationContext
        // The factory is used only when the application object implements
        // ServiceNotificationFactory.
        val notificationFactory: ServiceNotificationFactory? =
            appContext as? ServiceNotificationFactory
        val finalNotification =  notification ?: notificationFactory?.createServiceNotification()
        finalNotification?.let {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // A fixed id is used, so each call replaces the same notification instead of adding a
            // new one.
            notificationManager.notify(10101, it)
        }
    }

    fun continueTracker(trackerId: TrackerId) {
        // when receiving this command to continue the tracker,
        // we switch the tracker back to online state and resume tracking
        val localTrackerDataSet = trackerSqliteAdapter.getTrackers()
        
        val trackerData = findTrackerById(localTrackerDataSet, trackerId)
        if(trackerData != null) {
            var updatedTracker: TrackerData =trackerData
            // A tracker that is not closed is copied, and a closed one is used as it is.
            if (trackerData.state != TrackerState.CLOSED) updatedTracker = trackerData.copy()
            // we first remove the tracker from the DB
            removeTracker(updatedTracker)
            //and we switch to it
            switchToTracker(updatedTracker, TrackerHost.TrackerStartMode.CONTINUED)
        }
    }

    /**
     * Linear search returning the first tracker whose id matches, or null.
     */
    private fun findTrackerById(localTrackerDataSet: Set<TrackerData>, trackerId: TrackerId): TrackerData? {
        for (data in localTrackerDataSet) {
            if (data.id == trackerId) {
                return data
            }
        }
        return null
    }

    private fun findLatestTracker(localTrackerDataSet: Set<TrackerData>): TrackerData? {

        // Picks the tracker with the latest checkedInAt, and returns null for an empty set.
        return localTrackerDataSet.maxByOrNull { it.checkedInAt.toEpochMilli() }
    }

    override fun setServiceNotification(notification: Notification) {
        this.serviceNotification = notification
        // While Idle the notification is only stored and is used when the service is next started.
        if(stateMachine.state != State.Idle) {
            showNotification(notification)
        }
    }

    override  fun toString():  String = "TrackersManager"

}
