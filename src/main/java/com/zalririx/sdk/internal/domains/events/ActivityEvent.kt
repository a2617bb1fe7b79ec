/*
 * Records one snapshot of detected motion for serialization with Gson, holding one confidence
 * field for each supported activity kind. The event is built with the base class fields set, then
 * filled through setActivity, once for each detected activity. A kind that is never passed in
 * stays at 0, so the serialized object always carries all seven keys.
 */
package com.zalririx.sdk.internal.domains.events

import com.zalririx.sdk.internal.domains.TrackingEventSource
import com.zalririx.sdk.internal.domains.TrackingEventType
import com.google.android.gms.location.DetectedActivity
import timesync.ClockReading
import com.google.gson.annotations.SerializedName

class ActivityEvent(source: TrackingEventSource, timestamp: ClockReading) :
    TrackingEvent(TrackingEventType.ACTIVITY, source, timestamp) {
    /**
     * Each of these fields can be written only through setActivity, so callers can read the
     * confidences but never assign them directly.
     */
    @SerializedName("inVehicle")
    var inVehicle: Int = 0
        private set

    @SerializedName("onBicycle")
    var onBicycle: Int = 0
        private set

    @SerializedName("onFoot")
    var onFoot: Int = 0
        private set

    @SerializedName("walking")
    var walking: Int = 0
        private set

    @SerializedName("running")
    var running: Int = 0
        private set

    @SerializedName("still")
    var still: Int = 0
        private set

    @SerializedName("unknown")
    var unknown: Int = 0
        private set

    /**
     * Copies the activity's confidence into the field matching its type; a second call with the
     * same type overwrites the earlier value. Any type not listed in the when, such as tilting,
     * matches no branch and leaves every field unchanged.
     */
    fun setActivity(detectedActivity: DetectedActivity) {
        val activityType = detectedActivity.type
        val activityConfidence = detectedActivity.confidence
        when (activityType) {
            DetectedActivity.IN_VEHICLE -> inVehicle = activityConfidence
            DetectedActivity.ON_BICYCLE -> onBicycle = activityConfidence
            DetectedActivity.ON_FOOT -> onFoot = activityConfidence
            DetectedActivity.WALKING -> walking = activityConfidence
            DetectedActivity.RUNNING -> running = activityConfidence
            DetectedActivity.STILL -> still = activityConfidence
            DetectedActivity.UNKNOWN -> unknown = activityConfidence
        }
    }
}
