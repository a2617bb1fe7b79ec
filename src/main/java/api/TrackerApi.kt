/*
 * Declares the callback-based tracker calls: checking in with parameters that carry positions, and
 * reading the current tracker status.
 */
package api

import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.https.model.TrackerDataRest
import com.zalririx.sdk.internal.services.tracking.domain.CheckInParamsWithPositions

interface TrackerApi {
    fun checkIn(params: CheckInParamsWithPositions, callback: HttpCallback<TrackerDataRest>)
    fun getTrackerStatus(callback: HttpCallback<TrackerDataRest>)
}
