/*
 * Runs a three-state machine (Idle, Tracking, Planned) for one tracker, driven by tracker state
 * changes, pushed or polled notifications and periodic ticks, and tells registered listeners when
 * a plan is scheduled, performed or aborted. The constructor registers with the tracking port for
 * state callbacks and subscribes to the ticker, turning each tick into a Tick event. Every event
 * goes through the synchronized onEvent, so the state, the notification timestamps and the poll
 * schedule all change under one lock. Polls run in background coroutines and feed their result
 * back in as notification events. Timers, logs, aborts and updates go out through the tracking
 * port.
 */
package draterio

import android.util.Log
import app.auth.DefaultDispatcherProvider
import app.auth.DispatcherProvider
import app.auth.addDuration
import app.auth.compareInstants
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.services.draterio.DrateRioAbortReason
import com.zalririx.sdk.api.services.draterio.DrateRioInOutStatus
import com.zalririx.sdk.api.services.draterio.DrateRioNotificationPayload
import com.zalririx.sdk.api.services.draterio.DrateRioService
import com.zalririx.sdk.api.services.draterio.DrateRioServiceListener
import com.zalririx.sdk.api.services.draterio.DrateRioState
import com.zalririx.sdk.api.services.draterio.DrateRioTransition
import com.zalririx.sdk.internal.domains.trackerclientoptions.DrateRioPollingIntervalTrackerClientOption
import com.zalririx.sdk.internal.services.draterio.DrateRioServicePort
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import tracker.TrackerState2
import tracker.TrackerSettings

/**
 * Serves both as the public service and as the tracker state callback; the dispatcher provider
 * decides where tick collection and polls run.
 */
internal class DrateRioServiceImpl(
    private val servicePort: DrateRioServicePort,
    private val trackingServicePort: TrackingPort,
    private val dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider(),
    private val ticker: DrateRioTicker,
) : DrateRioService, DrateRioStateListener {

    /**
     * Guarded by synchronizing on the set itself, in register, unregister and notify alike.
     */
    private val listeners = mutableSetOf<DrateRioServiceListener>()
    private val stateMachine = StateMachine()

    /**
     * updatedAt of the newest polled notification passed to reportUpdate; pushed notifications
     * never change it, and epoch 0 lets the first polled notification with a later time be
     * reported.
     */
    private var lastUpdatedAt: Instant = Instant.ofEpochMilli(0)


    init {
        // This registration is the only route by which onStateChanged receives tracker states, and
        // an Active state is the only way out of Idle.
        trackingServicePort.registerListener(this)


        // Collection runs in GlobalScope on the unconfined dispatcher, so nothing in this class
        // cancels it.
        GlobalScope.launch(dispatcherProvider.unconfinedDispatcher) {
            ticker.getTicks().collect { onTick() }
        }
    }


    override fun onStateChanged(state: TrackerState2) {
        stateMachine.onEvent(DrateRioEvent.StateChanged(state))
    }

    /**
     * A Planned result carries a cancel callback that sends CancelRequested; if the plan has
     * already ended, the Tracking branch just logs that event.
     */
    override fun getDrateRioState(): DrateRioState {
        return stateMachine.currentState().let { state ->
            when (state) {
                is MachineState.Idle, is MachineState.Tracking -> {
                    DrateRioState.NotPlanned
                }
                is MachineState.Planned -> {
                    DrateRioState.Planned(
                        state.at,
                    ) {
                        stateMachine.onEvent(DrateRioEvent.CancelRequested)
                    }
                }
            }
        }
    }

    override fun handleNotification(payload: DrateRioNotificationPayload) {
        // The payload is stored before the machine sees it, so it is stored even when the machine
        // later discards it as out of order or for the wrong tracker.
        trackingServicePort.storeNotification(payload)

        stateMachine.onEvent(DrateRioEvent.NotificationReceived(payload))
    }

    override fun registerDrateRioServiceListener(listener: DrateRioServiceListener) {
        synchronized(listeners) {
            listeners.add(listener)
        }
    }

    override fun unregisterDrateRioServiceListener(listener: DrateRioServiceListener) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }

    /**
     * Called from inside onEvent, so listeners run on the caller's thread while both the state
     * machine lock and the listeners lock are held.
     */
    private fun notifyListeners(transition: DrateRioTransition) {
        synchronized(listeners) {
            listeners.forEach {
                Log.d("DrateRioService", "propagating transition: $transition")
                it.handleTransition(transition)
            }
        }
    }

    private fun onTick() {
        Log.d("DrateRioService", "got ticker")

        stateMachine.onEvent(DrateRioEvent.Tick)
    }

    /**
     * requestId is the tracker id value. The result goes into the machine first and is then
     * reported only if strictly newer than lastUpdatedAt, so two polls returning the same
     * updatedAt report once. On failure it only logs; the state is untouched and the next poll
     * waits for nextPollAt.
     */
    private fun requestPoll(requestId: String) {
        GlobalScope.launch(dispatcherProvider.defaultDispatcher) {
            try {
                trackingServicePort.logEvent("requesting status")
                val notification = servicePort.fetchDrateRioNotification(requestId)

                stateMachine.onEvent(DrateRioEvent.NotificationReceived(notification))

                synchronized(this@DrateRioServiceImpl) {
                    if (notification.updatedAt.compareInstants(lastUpdatedAt) > 0) {
                        trackingServicePort.reportUpdate(notification)
                        lastUpdatedAt = notification.updatedAt
                    }
                }
            } catch (ex: Exception) {
                Log.d("DrateRioService", "Error polling", ex)
                trackingServicePort.logEvent("Error polling: ${ex.message}")
            }
        }
    }



    private inner class StateMachine(initialState: MachineState = MachineState.Idle) {

        var state: MachineState = initialState
            private set

        /**
         * Newest accepted notification time. It starts at epoch 0 so the first notification is
         * never discarded, and it is not reset when the machine returns to Idle.
         */
        private var lastEventAt: Instant = Instant.ofEpochMilli(0)
        /**
         * elapsedRealtime reading taken when the last matching notification was accepted; isStale
         * measures from it.
         */
        private var lastTickMillis: Long = 0

        // set when the timer fired while the last update was stale; the next matching update then completes the plan
        private var timerFired = false

        /**
         * Keeps the default until an Active tracker with DrateRio enabled supplies its own interval.
         */
        private var pollInterval: Duration = DrateRioPollingIntervalTrackerClientOption.DEFAULT_POLL_INTERVAL
        /**
         * Epoch 0 makes the first Tick after entering Tracking poll at once; Long.MAX_VALUE
         * disables polling.
         */
        private var nextPollAt: Instant = Instant.ofEpochMilli(0)

        fun currentState(): MachineState {
            return state
        }

        /**
         * Locks the StateMachine instance and is reentrant, which the Tick branch needs when it
         * calls onEvent(TimerFired) recursively; poll coroutines calling in from other threads
         * wait here.
         */
        @Synchronized
        fun onEvent(event: DrateRioEvent) {
            Log.d("DrateRioService", "got event: $event")

            // Only strictly older notifications are dropped, while equal ones pass, so Planned can
            // recognise the same update coming back. With lastEventAt at 10:00, a 09:59 payload is
            // dropped and a 10:00 one is handled.
            if (event is DrateRioEvent.NotificationReceived) {
                // if an event for an older date comes in: ignore it!
                if (event.payload.updatedAt.compareInstants(lastEventAt) < 0) {
                    Log.i("DrateRioService", "Discarded out of order event. Last: $lastEventAt, but got: ${event.payload.updatedAt}")
                    return
                }
            }

            when (val currentState = state) {
                is MachineState.Idle -> {
                    when (event) {
                        is DrateRioEvent.StateChanged -> {
                            when (val trackerState = event.state) {
                                is TrackerState2.Active -> {
                                    // Only an Active tracker with DrateRio enabled starts
                                    // tracking; every other tracker state leaves the machine Idle.
                                    if (trackerState.settings.isDrateRioEnabled()) {
                                        state = MachineState.Tracking(
                                            tracker = trackerState.settings,
                                        )

                                        pollInterval = trackerState.settings.getDrateRioPollingInterval()
                                        // A zero or negative interval turns polling off instead of
                                        // polling on every tick.
                                        if (pollInterval.toMillis() <= 0) {
                                            // never poll
                                            nextPollAt = Instant.ofEpochMilli(Long.MAX_VALUE)
                                        } else {
                                            nextPollAt = Instant.ofEpochMilli(0)
                                        }
                                    }
                                }
                                else -> {
                                    // ignored
                                }
                            }
                        }
                        DrateRioEvent.Tick -> {
                            // ignore tick.
                        }
                        else -> {
                            logUnexpected(currentState, event)
                        }
                    }
                }
                is MachineState.Tracking -> {
                    when (event) {
                        is DrateRioEvent.NotificationReceived -> {

                            // just an extra check, just to make sure
                            if (event.payload.trackerId == currentState.tracker.getTrackerId()) {
                                // A plan is scheduled only for an out status that is strictly
                                // newer; a repeat of the same out update only refreshes both
                                // timestamps. A wrong trackerId refreshes neither.
                                if (event.payload.status == DrateRioInOutStatus.out &&
                                    event.payload.updatedAt.compareInstants(lastEventAt) > 0
                                ) {
                                    schedulePlan(event, currentState.tracker)
                                }
                                lastEventAt = event.payload.updatedAt

                                lastTickMillis = ticker.elapsedRealtime()
                            } else {
                                Log.w("DrateRioService","Wrong trackerId. Expected ${currentState.tracker.getTrackerId()}, but got ${event.payload.trackerId}")
                            }
                        }
                        is DrateRioEvent.StateChanged -> {
                            // Active and Suspended keep tracking; any other tracker state drops to
                            // Idle, and no timer needs stopping because none runs in Tracking.
                            when (event.state) {
                                is TrackerState2.Active, is TrackerState2.Suspended -> {
                                    // ignore
                                }
                                else -> {
                                    // pretty much out of the context
                                    state = MachineState.Idle
                                }
                            }
                        }
                        is DrateRioEvent.CancelRequested -> {
                            // This can be a cancel from a DrateRioState.Planned that has already
                            // completed or aborted.
                            logUnexpected(currentState, event)
                        }
                        is DrateRioEvent.TimerFired -> {
                            logUnexpected(currentState, event)
                        }
                        DrateRioEvent.Tick -> {
                            // With a 30 s interval and a tick at 12:00:05, the next poll is due at
                            // 12:00:35 and ticks before then do nothing. If the tracker id is
                            // null, the schedule still advances but no poll is sent.
                            if (ticker.now().compareInstants(nextPollAt) >= 0) {
                                nextPollAt = ticker.now().addDuration(pollInterval)
                                currentState.tracker.getTrackerId()?.value()?.let { requestPoll(it) }
                            }
                        }
                    }
                }
                is MachineState.Planned -> {
                    when (event) {
                        is DrateRioEvent.NotificationReceived -> {
                            if (event.payload.trackerId == currentState.tracker.getTrackerId()) {
                                when (event.payload.status) {
                                    // An in status while planned aborts as system-initiated, stops
                                    // the local timer and returns to Tracking.
                                    DrateRioInOutStatus.`in` -> {
                                        state = MachineState.Tracking(
                                            tracker = currentState.tracker
                                        )
                                        ticker.stopTimer()

                                        val abortReason = DrateRioAbortReason.systemInitiated
                                        notifyListeners(DrateRioTransition.Aborted(
                                            DrateRioState.NotPlanned,
                                            abortReason,
                                        ))
                                        trackingServicePort.reportAbort(abortReason)
                                    }
                                    else -> {

                                        // Second notification is for a later point in time
                                        // Going to reschedule
                                        if (event.payload.updatedAt.compareInstants(lastEventAt) > 0) {
                                            ticker.stopTimer()

                                            schedulePlan(event, currentState.tracker)
                                        } else if (timerFired || ticker.now().compareInstants(currentState.at) >= 0) {
                                            // just received update, time already exceeded, simulate timer!
                                            trackingServicePort.logEvent(if (timerFired) "timer completed, update was stale and got same update" else "timer did NOT complete, but time already exceeded planned time when we got the same update")
                                            timerFired = false
                                            completePlan(currentState)
                                        }

                                    }
                                }

                                // Refreshed for every matching notification in Planned, including
                                // the one that just completed or rescheduled the plan, and the
                                // stale-timer flag is always cleared.
                                lastEventAt = event.payload.updatedAt

                                lastTickMillis = ticker.elapsedRealtime()
                                timerFired = false
                            } else {
                                Log.w("DrateRioService","Wrong trackerId. Expected ${currentState.tracker.getTrackerId()}, but got ${event.payload.trackerId}")
                            }
                        }
                        is DrateRioEvent.StateChanged -> {
                            when (event.state) {
                                is TrackerState2.Active, is TrackerState2.Suspended -> {
                                    // ignore
                                }
                                else -> {
                                    // pretty much out of the context
                                    state = MachineState.Idle

                                    ticker.stopTimer()

                                    val abortReason = DrateRioAbortReason.systemInitiated
                                    notifyListeners(DrateRioTransition.Aborted(
                                        DrateRioState.NotPlanned,
                                        abortReason,
                                    ))
                                    trackingServicePort.reportAbort(abortReason)
                                }
                            }
                        }
                        is DrateRioEvent.CancelRequested -> {
                            // Just rolling back to previous state
                            state = MachineState.Tracking(
                                tracker = currentState.tracker
                            )

                            ticker.stopTimer()

                            val abortReason = DrateRioAbortReason.userInitiated
                            notifyListeners(DrateRioTransition.Aborted(
                                DrateRioState.NotPlanned,
                                abortReason,
                            ))
                            trackingServicePort.reportAbort(abortReason)
                        }
                        is DrateRioEvent.TimerFired -> {

                            // if the last update is stale, poll first and complete once the same update comes back
                            if (isStale()) {
                                timerFired = true
                                currentState.tracker.getTrackerId()?.value()?.let {
                                    requestPoll(it)
                                }
                            } else {
                                completePlan(currentState)
                            }
                        }
                        DrateRioEvent.Tick -> {
                            val now = ticker.now()

                            // Once a tick reaches the planned time, the timer is emulated: it is
                            // stopped first and TimerFired is handled within this same locked
                            // call. Before that time, ticks poll on the normal interval.
                            if (now.compareInstants(currentState.at) >= 0) {
                                ticker.stopTimer()
                                onEvent(DrateRioEvent.TimerFired)
                            } else if (now.compareInstants(nextPollAt) >= 0) {
                                nextPollAt = now.addDuration(pollInterval)
                                currentState.tracker.getTrackerId()?.value()?.let { requestPoll(it) }
                            }
                        }
                    }
                }
            }

            Log.d("DrateRioService", "state is now: $state")
        }

        private fun logUnexpected(state: MachineState, event: DrateRioEvent) {
            Log.w("DrateRioService", "Unexpected combination ${state::class.java.simpleName}, ${event::class.java.simpleName}")
        }

        /**
         * Returns to Tracking, sends Performed to listeners and clears the timer on the port; it
         * does not stop the local ticker timer itself.
         */
        private fun completePlan(currentState: MachineState.Planned) {
            state = MachineState.Tracking(
                tracker = currentState.tracker,
            )

            notifyListeners(DrateRioTransition.Performed(
                DrateRioState.NotPlanned
            ))

            trackingServicePort.clearTimer()
        }

        /**
         * With now at 12:00:00 and a 5-minute countdown, plannedAt is 12:05:00. Both the local
         * ticker timer and the port's timer are set, and the Scheduled transition carries a cancel
         * callback that sends CancelRequested.
         */
        private fun schedulePlan(event: DrateRioEvent.NotificationReceived, tracker: TrackerSettings) {
            val plannedAt = ticker.now().addDuration(event.payload.countdownDuration)
            state = MachineState.Planned(
                tracker = tracker,
                at = plannedAt,
            )

            ticker.startTimer(plannedAt)

            notifyListeners(DrateRioTransition.Scheduled(
                DrateRioState.Planned(
                    plannedAt,
                ) {
                    stateMachine.onEvent(DrateRioEvent.CancelRequested)
                }
            ))
            trackingServicePort.scheduleTimer(plannedAt)
        }

        /**
         * Uses the monotonic elapsedRealtime rather than wall-clock time, so changes to the device
         * clock do not affect the result.
         */
        private fun isStale(): Boolean {
            // more than one minute since the last update
            val stale = (ticker.elapsedRealtime() - lastTickMillis) > 60000L
            Log.d("DrateRioService","stale: $stale")
            return stale
        }
    }

}
