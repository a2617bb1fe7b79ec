/*
 * Turns the reason sets of NotReady and TrackingIdle states into a Result, and gives no result for
 * CheckingOut. Each `when` tests reasons in a fixed order, and the first one found wins. So a set
 * holding several reasons maps by the earliest listed one, and a set with none of the listed
 * reasons gives null.
 */
package app.tracking

import app.reason.Result
import com.zalririx.sdk.api.services.tracking.JourneyTracking

/**
 * Returns null whatever reasons the CheckingOut state carries.
 */
fun TrackingState.CheckingOut.checkingOutToStatus(): Result? {
    return null
}

/**
 * Example: reasons {NO_NEARBY_STATION, CONNECTIVITY} give Expired, because CONNECTIVITY is tested
 * first. An empty set gives null.
 */
fun TrackingState.NotReady.notReadyToStatus(): Result? {
    return when {
        reasons.contains(JourneyTracking.NotReadyReason.CONNECTIVITY) ->
            Result.Outcome.Expired
        reasons.contains(JourneyTracking.NotReadyReason.AIRPLANE_MODE_ENABLED) ->
            Result.Outcome.Expired
        reasons.contains(JourneyTracking.NotReadyReason.TRACKING_ELSEWHERE) ->
            Result.Outcome.Unavailable
        reasons.contains(JourneyTracking.NotReadyReason.LOCATION_SERVICE_INSUFFICIENT_ACCURACY_PERMISSION) ->
            Result.Outcome.Denied
        reasons.contains(JourneyTracking.NotReadyReason.LOCATION_SERVICE_NOT_AVAILABLE) ->
            Result.Outcome.Timeout
        reasons.contains(JourneyTracking.NotReadyReason.LOCATION_SERVICES_WRONG_ACCURACY) ->
            Result.Outcome.Rejected
        reasons.contains(JourneyTracking.NotReadyReason.EXPIRED_CLIENT) ->
            Result.Outcome.Aborted
        reasons.contains(JourneyTracking.NotReadyReason.LOADING_STATIONS) ->
            Result.Outcome.Canceled
        reasons.contains(JourneyTracking.NotReadyReason.NO_NEARBY_STATION) ->
            Result.Outcome.Halted
        else -> null
    }
}

/**
 * Only three idle reasons map to a Progress result. If several are present, the
 * accuracy-permission reason takes precedence, and any other set, including an empty one, gives
 * null.
 */
fun TrackingState.TrackingIdle.trackingIdleToStatus(): Result? {
    return when {
        reasons.contains(JourneyTracking.TrackingIdleReason.LOCATION_SERVICES_INSUFFICIENT_ACCURACY_PERMISSION) ->
            Result.Progress.Idle
        reasons.contains(JourneyTracking.TrackingIdleReason.LOCATION_SERVICE_NOT_AVAILABLE) ->
            Result.Progress.Queued
        reasons.contains(JourneyTracking.TrackingIdleReason.LOCATION_SERVICES_WRONG_ACCURACY) ->
            Result.Progress.Running
        else -> null
    }
}
