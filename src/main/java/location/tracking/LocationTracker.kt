/*
 * A contract for tuning how often and how far apart location fixes come, and for streaming them.
 */
package location.tracking

import ch.bls.vbe.domain.model.GeoLocation

import io.reactivex.Flowable

interface LocationTracker {
    fun setInterval(value: Long)
    fun setFastestInterval(value: Long)
    fun setSmallestDisplacement(value: Float)

    fun getLocations(): Flowable<GeoLocation>
}
