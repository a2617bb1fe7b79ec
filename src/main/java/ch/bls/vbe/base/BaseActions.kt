package ch.bls.vbe.base

import com.google.android.gms.location.LocationCallback
import io.reactivex.w_2

/**
 * Implemented by the hosting activity. BaseFragment requires its context to implement this.
 */
interface BaseActions {
    /*
    Location
    */
    fun needsLocationPermission(): Boolean
    fun requestHighAccuracyLocation(): w_2<Boolean>
    fun isHighAccuracyLocationEnabled(): Boolean
    fun isLocationPermissionGranted(): Boolean
    fun requestLocationUpdates(callback: LocationCallback)
    fun requestLocationPermission(): w_2<Boolean>
    fun isDrateRioEnabled(): Boolean
    fun showSuccessMessage(message: String)
    fun openLocationSettings()
    fun stopLocationUpdates()

    fun showErrorMessage(message: String)
}
