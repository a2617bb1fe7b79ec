/*
 * Position fix event for Gson serialization, holding a GeoJSON point, provider, horizontal
 * accuracy and optional altitude data. The companion factory turns an Android Location into an
 * event. Helpers read latitude and longitude back out of the point, measure distance to another
 * event and flag mocked fixes.
 */
package com.zalririx.sdk.internal.domains.events

import android.location.Location
import android.os.Build
import com.zalririx.sdk.api.domains.GeoJsonPoint
import com.zalririx.sdk.internal.domains.LocationProvider
import com.zalririx.sdk.internal.domains.TrackingEventSource
import com.zalririx.sdk.internal.domains.TrackingEventType
import timesync.ClockReading
import com.google.gson.annotations.SerializedName

class PositionEvent(
    @field:SerializedName("position") val position: GeoJsonPoint,
    @field:SerializedName("provider") val provider: LocationProvider,
    @field:SerializedName("accuracy") val accuracy: Float,
    timestamp: ClockReading,
    @field:SerializedName("altitude") val altitude: Double?,
    @field:SerializedName("altitudeAccuracy") val altitudeAccuracy: Float?
) : TrackingEvent(TrackingEventType.POSITION, TrackingEventSource.APP, timestamp) {
    /**
     * GeoJSON orders coordinates as longitude then latitude, so latitude is index 1 and longitude
     * is index 0.
     */
    val latitude: Double
        get() = position.coordinates()[1]
    val longitude: Double
        get() = position.coordinates()[0]

    /**
     * Uses the Android geodesic distance helper, which writes the result in meters into the first
     * array slot.
     */
    fun distanceBetween(endPoint: PositionEvent): Float {
        val results = FloatArray(1)
        Location.distanceBetween(
            latitude,
            longitude,
            endPoint.latitude,
            endPoint.longitude,
            results
        )
        return results[0]
    }

    /**
     * An accuracy of exactly 0 is treated as no accuracy; any nonzero value, even a very small
     * one, counts as present.
     */
    fun hasAccuracy(): Boolean {
        return accuracy != 0f
    }

    /**
     * True only when the provider is MOCK.
     */
    val isLocationMocked: Boolean
        get() = LocationProvider.MOCK == provider

    companion object {
        /**
         * Builds the point as longitude then latitude, and sets the provider to MOCK or UNKNOWN
         * only. Vertical accuracy exists only from API 26 on, so older devices get null. Altitude
         * is copied as read, so a fix without altitude gives 0.0.
         */
        @JvmStatic
        fun ofGPSProvider(location: Location, timestamp: ClockReading): PositionEvent {
            return PositionEvent(
                GeoJsonPoint.create(location.longitude, location.latitude),
                if (location.isFromMockProvider) LocationProvider.MOCK else LocationProvider.UNKNOWN,
                location.accuracy,
                timestamp,
                location.altitude,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) location.verticalAccuracyMeters else null
            )
        }
    }
}
