/*
 * Exposes the fused location provider as a shared RxJava Flowable of GeoLocation values. Fixes
 * from the provider callback and from the last known location both pass through one
 * PublishSubject. Subscribing starts provider updates on the main looper, and disposing the shared
 * upstream removes them. The setters update both the public properties and the single
 * LocationRequest that is handed to the provider each time updates start.
 */
package location.tracking

import android.content.Context
import android.location.Location
import android.os.Looper

import ch.bls.vbe.domain.model.GeoLocation

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

import javax.inject.Inject

import io.reactivex.subjects.PublishSubject

class FusedLocationTracker @Inject constructor(context: Context) : LocationTracker {

    private val locationSubject: PublishSubject<GeoLocation> = PublishSubject.create()
    private val fusedClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)

    /**
     * Intervals are in milliseconds, as LocationRequest takes them, and the displacement is in
     * metres.
     */
    var interval: Long = 5 * 1000
        private set // default

    var fastestInterval: Long = 2 * 1000
        private set // default

    var smallestDisplacement: Float = 2.0f
        private set // default

    /**
     * Built once from the defaults at construction; the setters later change this same object.
     */
    private val locationRequest: LocationRequest = LocationRequest.create()
        .apply {
            this.interval = this@FusedLocationTracker.interval
            this.fastestInterval = this@FusedLocationTracker.fastestInterval
            this.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            this.smallestDisplacement = this@FusedLocationTracker.smallestDisplacement
        }

    /**
     * One result may carry several fixes, and each is emitted in list order.
     */
    private val locationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            for (location in locationResult.locations) {
                emitLocation(location)
            }
        }
    }

    // Location updates run only while the flow is subscribed.
    private val locationFlow: Flowable<GeoLocation> = run {
        // MISSING adds no buffering, so a downstream slower than the fixes must handle the
        // overflow itself.
        locationSubject
            .toFlowable(BackpressureStrategy.MISSING)
            .doFinally { stopLocationUpdates() }
            .share()
            // Each subscriber starts the updates, so it gets the last known location too; they
            // stop when the last one cancels.
            .doOnSubscribe { startLocationUpdates() }
    }

    override fun getLocations(): Flowable<GeoLocation> {
        return locationFlow
    }

    override fun setFastestInterval(value: Long) {
        fastestInterval = value
        locationRequest.setFastestInterval(value)
    }

    override fun setInterval(value: Long) {
        interval = value
        locationRequest.setInterval(value)
    }

    override fun setSmallestDisplacement(value: Float) {
        smallestDisplacement = value
        locationRequest.setSmallestDisplacement(value)
    }

    /**
     * Null fixes, such as an absent last known location, are dropped; GeoLocation receives
     * longitude before latitude.
     */
    private fun emitLocation(location: Location?) {
        if (location != null) {
            locationSubject.onNext(GeoLocation(location.longitude, location.latitude))
        }
    }

    private fun startLocationUpdates() {
        val lastLocation: Task<Location?> = fusedClient.lastLocation
        lastLocation.addOnSuccessListener { location: Location? -> emitLocation(location) }
        // The callback and the last-location listener both run on the main looper, so subscribers
        // receive values on the main thread.
        fusedClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
    }

    /**
     * Every start reuses this one callback, so removing it ends all the update requests made
     * through it.
     */
    private fun stopLocationUpdates() {
        fusedClient.removeLocationUpdates(locationCallback)
    }

}
