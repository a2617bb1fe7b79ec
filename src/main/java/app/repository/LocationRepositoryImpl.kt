/*
 * Applies any given tracking parameters to the location tracker, then streams its tracked
 * locations as GeoLocation values.
 */
package app.repository

import app.service.LocationUpdates
import ch.bls.vbe.domain.model.GeoLocation
import io.reactivex.Flowable
import javax.inject.Inject
import location.tracking.LocationTracker

/**
 * Setting latest request parameters and mapping the tracked locations to [GeoLocation]
 */
class LocationRepositoryImpl @Inject constructor(
    private val geoLocationDataSource: LocationTracker
): LocationUpdates {
    override fun observeLocationUpdates(
        interval: Long?,
        fastestInterval: Long?,
        minDisplacement: Float?
    ): Flowable<GeoLocation> {
        // A null argument leaves that tracker setting unchanged, so values set by an earlier call
        // stay in effect.
        interval?.let {
            geoLocationDataSource.setInterval(interval)
        }
        fastestInterval?.let {
            geoLocationDataSource.setFastestInterval(fastestInterval)
        }
        minDisplacement?.let {
            geoLocationDataSource.setSmallestDisplacement(minDisplacement)
        }
        // GeoLocation is built with longitude first, then latitude.
        return geoLocationDataSource.getLocations()
            .map { GeoLocation(it.longitude, it.latitude) }
    }
}
