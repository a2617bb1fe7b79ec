package position

import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.Priority
import com.zalririx.sdk.internal.domains.PositioningAccuracyLevel

/**
 * Builds the fused-location request for an accuracy level: HIGH asks for GPS-grade fixes every
 * few seconds, BALANCED for network-grade fixes less often. Equal levels give equal requests, so
 * the monitor keeps its running updates.
 */
class LocationRequestFactory {

    fun create(accuracyLevel: PositioningAccuracyLevel): LocationRequest = when (accuracyLevel) {
        PositioningAccuracyLevel.HIGH ->
            LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, HIGH_INTERVAL_MILLIS)
                .setMinUpdateIntervalMillis(HIGH_INTERVAL_MILLIS / 2)
                .build()
        PositioningAccuracyLevel.BALANCED ->
            LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, BALANCED_INTERVAL_MILLIS)
                .setMinUpdateIntervalMillis(BALANCED_INTERVAL_MILLIS / 2)
                .build()
    }

    companion object {
        private const val HIGH_INTERVAL_MILLIS = 5_000L
        private const val BALANCED_INTERVAL_MILLIS = 30_000L
    }
}
