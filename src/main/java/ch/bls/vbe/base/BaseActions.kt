/*
 * Declares the activity-side services that fragments rely on: location permission, settings and
 * updates, dark-mode and keyboard queries, and success or error messages. BaseActivity implements
 * it, and BaseFragment obtains it from its host.
 */
package ch.bls.vbe.base

import com.google.android.gms.location.LocationCallback
import io.reactivex.Single

interface BaseActions {
    /*
    Location
    */
    fun needsLocationPermission(): Boolean
    fun requestHighAccuracyLocation(): Single<Boolean>
    fun isHighAccuracyLocationEnabled(): Boolean
    fun isLocationPermissionGranted(): Boolean
    fun requestLocationUpdates(callback: LocationCallback)
    fun requestLocationPermission(): Single<Boolean>
    fun isDarkModeEnabled(): Boolean
    fun isKeyboardVisible(): Boolean
    fun showSuccessMessage(message: String)
    fun openLocationSettings()
    fun stopLocationUpdates()

    fun showErrorMessage(message: String)
}
