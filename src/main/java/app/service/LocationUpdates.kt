/*
 * Declares a location stream whose interval, fastest interval and minimum displacement are each
 * nullable.
 */
package app.service

import ch.bls.vbe.domain.model.GeoLocation
import io.reactivex.Flowable

interface LocationUpdates {
    fun observeLocationUpdates(
        interval: Long?,
        fastestInterval: Long?,
        minDisplacement: Float?
    ): Flowable<GeoLocation>
}
