package com.zalririx.sdk.internal.domains.events

import com.zalririx.sdk.internal.domains.TrackingEventSource
import com.zalririx.sdk.internal.domains.TrackingEventType
import timesync.ClockReading
import vg.c_2

/**
 * Source is always APP; only the state and timestamp come from the caller.
 */
class LifeCycleEvent(lifeCycleState: LifeCycleState, timestamp: ClockReading) :
    TrackingEvent(TrackingEventType.LIFE_CYCLE, TrackingEventSource.APP, timestamp) {
    @c_2("state")
    val lifeCycleState: LifeCycleState

    init {
        this.lifeCycleState = lifeCycleState
    }

    enum class LifeCycleState {
        @c_2("activated")
        ACTIVATED,

        @c_2("passivated")
        PASSIVATED,

        @c_2("started")
        STARTED,

        @c_2("crashed")
        CRASHED
    }
}
