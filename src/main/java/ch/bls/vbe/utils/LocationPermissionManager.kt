/*
 * Turns the runtime location-permission request into a Single. requestLocationPermissions stores
 * the emitter and a timestamp, then asks for fine and coarse location; the activity must pass its
 * result to onRequestPermissionsResult, which emits true only if every requested permission was
 * granted. A result under a second after the request calls onPermissionDialogNotShown. Only the
 * latest emitter is kept, so overlapping requests leave the earlier Single waiting.
 */
package ch.bls.vbe.utils

import android.Manifest.permission
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import io.reactivex.Single
import io.reactivex.SingleEmitter

class LocationPermissionManager(
    val activity: Activity,
    val onPermissionDialogNotShown: () -> Unit,
) {
    companion object {
        private const val LOCATION_PERMISSION_REQUEST = 11111
    }

    private var permissionRequestTimestamp: Long? = null
    private var locationPermissionEmitter: SingleEmitter<Boolean>? = null

    fun requestLocationPermissions(): Single<Boolean> = Single.create { emitter ->
        locationPermissionEmitter = emitter
        permissionRequestTimestamp = System.currentTimeMillis()
        ActivityCompat.requestPermissions(
            activity, arrayOf(
                permission.ACCESS_FINE_LOCATION, permission.ACCESS_COARSE_LOCATION
            ), LOCATION_PERMISSION_REQUEST
        )
    }

    /**
     * Checks only fine location, so coarse alone still counts as needing permission.
     */
    fun needLocationPermissions(): Boolean {
        return !(ContextCompat.checkSelfPermission(
            activity, permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED)
    }

    private fun getDurationBetweenRequestAndResult(): Long? {
        return permissionRequestTimestamp?.let { System.currentTimeMillis() - it }
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        // A different request code or an empty result gives false; [GRANTED, DENIED] also gives
        // false.
        val bothPermissionsGranted =
            requestCode == LOCATION_PERMISSION_REQUEST && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        getDurationBetweenRequestAndResult()?.let { duration ->
            // A result within a second means the system dialog was not shown
            if (duration < 1000L) onPermissionDialogNotShown()
        }
        // Cleared so a later result without a new request cannot trigger the dialog callback.
        permissionRequestTimestamp = null
        // A disposed emitter is skipped, so a subscriber that left receives nothing.
        if (locationPermissionEmitter?.isDisposed == false) locationPermissionEmitter?.onSuccess(bothPermissionsGranted)
    }
}
