/*
 * Event reporting an app lifecycle state, with its source always set to the app.
 */
package com.zalririx.sdk.internal.domains.events

import com.zalririx.sdk.internal.domains.TrackingEventSource
import com.zalririx.sdk.internal.domains.TrackingEventType
import timesync.ClockReading
import com.google.gson.annotations.SerializedName

class LifeCycleEvent(lifeCycleState: LifeCycleState, timestamp: ClockReading) :
    TrackingEvent(TrackingEventType.LIFE_CYCLE, TrackingEventSource.APP, timestamp) {
    /**
     * Serialized under the key state using the nested enum's string values.
     */
    @SerializedName("state")
    val lifeCycleState: LifeCycleState

    /**
     * Assigns the read-only property from the constructor argument.
     */
    init {
        this.lifeCycleState = lifeCycleState
    }

    /**
     * Gson writes these as lowercase strings rather than as the constant names.
     */
    enum class LifeCycleState {
        @SerializedName("activated")
        ACTIVATED,

        @SerializedName("passivated")
        PASSIVATED,

        @SerializedName("started")
        STARTED,

        @SerializedName("crashed")
        CRASHED
    }
}
