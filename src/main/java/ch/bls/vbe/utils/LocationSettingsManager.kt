/*
 * Checks whether the device's location providers are on and, when high-accuracy location is off,
 * asks the user to turn it on, giving the outcome as an RxJava Single.
 * checkAndRequestHighAccuracyLocalisation first reads the GPS and network providers through the
 * LocationManager. From API level M on, it then asks the Play services settings client to check a
 * high-accuracy request; if that check needs a resolution, it starts the system dialog and stores
 * the emitter. The hosting activity must forward its onActivityResult here so that the stored
 * emitter gets the dialog's result code. The other methods open the system location screen or this
 * app's details screen.
 */
package ch.bls.vbe.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import io.reactivex.Single
import io.reactivex.SingleEmitter
import logging.Logger2

class LocationSettingsManager(val activity: Activity) {

    /**
     * Set only just before the resolution dialog is started, and read by onActivityResult; holds
     * the most recent such emitter.
     */
    private var locationSettingsEmitter: SingleEmitter<Int>? = null

    fun openLocationSettings() {
        Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).apply {
            // Opens the settings screen in a new task.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(this)
        }
    }

    fun openAppSettings() {
        activity.startActivity(
                Intent().apply {
                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    // A package-scheme URI with this app's package name selects which app's
                    // details page opens.
                    data = Uri.fromParts("package", activity.packageName, null)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
        )
    }

    /**
     * True when at least one provider is on: GPS off and network on gives true.
     */
    fun isLocationAccessEnabled(): Boolean = with(locationManager) {
        val isGPSActive = isProviderEnabled(LocationManager.GPS_PROVIDER)
        val isNetworkActive = isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return isGPSActive || isNetworkActive
    }

    /**
     * Needs both providers, so it is stricter than isLocationAccessEnabled: GPS on and network off
     * gives false.
     */
    fun isHighAccuracyLocalisationEnabled(): Boolean = with(locationManager) {
        val isGPSActive = isProviderEnabled(LocationManager.GPS_PROVIDER)
        val isNetworkActive = isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return isGPSActive && isNetworkActive
    }

    /**
     * Must be called from the hosting activity's onActivityResult. Only the
     * LOCATION_SETTINGS_REQUEST code is handled, and the result code is passed on unchanged to the
     * waiting Single.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == LOCATION_SETTINGS_REQUEST) {
            locationSettingsEmitter?.run {
                // A disposed emitter is skipped, so a subscriber that stopped listening is not
                // signalled.
                if (!isDisposed) {
                    locationSettingsEmitter!!.onSuccess(resultCode)
                }
            }
        }
    }

    /**
     * Emits true at once when both providers are on. Below API M it opens the location settings
     * screen and emits false without waiting. Otherwise RESULT_OK maps to true, and any other
     * code, such as a cancelled dialog, re-reads the providers so that a change made meanwhile
     * still counts.
     */
    fun checkAndRequestHighAccuracyLocalisation(): Single<Boolean> {
        val isLocationEnabled = isHighAccuracyLocalisationEnabled()
        if (isLocationEnabled) {
            return Single.just(true)
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            return Single.just(isLocationEnabled)
        }
        return checkAndRequestLocationSettingsIfNeeded().flatMap {
            if (it == Activity.RESULT_OK) {
                Single.just(true)
            } else {
                Single.just(isHighAccuracyLocalisationEnabled())
            }
        }
    }

    /**
     * Emits RESULT_OK when the settings already fit. On RESOLUTION_REQUIRED nothing is emitted
     * until onActivityResult delivers the dialog's result; other failures end the Single with an
     * error.
     */
    private fun checkAndRequestLocationSettingsIfNeeded(): Single<Int> = Single.create { emitter ->
        val locationRequest = LocationRequest.create().apply {
            // Describes high-accuracy updates every 1000 ms; it is used only to check settings,
            // and no updates are requested here.
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            interval = 1000
            fastestInterval = 1000
        }
        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        val client = LocationServices.getSettingsClient(activity)
        client.checkLocationSettings(builder.build()).addOnCompleteListener { task ->
            try {
                // getResult throws ApiException when the settings do not satisfy the request,
                // which leads to the status-code handling below.
                task.getResult(ApiException::class.java)
                Logger2.log("All location settings are satisfied")
                emitter.onSuccess(Activity.RESULT_OK)
            } catch (exception: ApiException) {
                when (exception.statusCode) {
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> try {
                        // Means location settings are not satisfied
                        // but could be fixed by showing the user a dialog
                        Logger2.log("Request location settings dialog")
                        val resolvableException = exception as ResolvableApiException
                        // Stored before the dialog starts so that onActivityResult can find it
                        // when the result arrives.
                        locationSettingsEmitter = emitter
                        // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
                        resolvableException.startResolutionForResult(activity, LOCATION_SETTINGS_REQUEST)
                    } catch (error: Exception) {
                        // A failed cast or a failure to start the dialog ends the Single with that
                        // error.
                        emitter.onError(error)
                    }
                    // The settings cannot be fixed through a dialog, so the Single fails.
                    LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                        emitter.onError(Throwable("Settings change not available"))
                    }
                    else -> emitter.onError(exception)
                }
            }
        }
    }

    /**
     * Fetched from the activity again on every access rather than cached.
     */
    private val locationManager: LocationManager get() = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    companion object {

        /**
         * Shared by startResolutionForResult and the check in onActivityResult; both must use the
         * same value.
         */
        private const val LOCATION_SETTINGS_REQUEST = 1

    }
}
