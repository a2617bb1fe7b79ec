/*
 * Checks location permissions through the base class and whether GPS is switched on through the
 * context's system service. The permission checks and the GPS check are separate, so callers need
 * both to know that location can be used.
 */
package com.zalririx.sdk.api.utils

import android.Manifest
import android.content.Context
import android.location.LocationManager

class LocationPermissionChecker(private val context: Context) : PermissionChecker(context) {

    fun hasFineAndCoarseLocationPermissions() =
        hasFineLocationPermission() && hasCoarseLocationPermission()

    /**
     * Requires exactly the same as hasFineAndCoarseLocationPermissions.
     */
    fun hasAllLocationPermissions() = hasFineAndCoarseLocationPermissions()

    fun hasCoarseLocationPermission() = permissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)

    fun hasFineLocationPermission() = permissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)

    fun isLocationManagerEnabled(): Boolean {
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        // Returns false if the service is missing or is not a LocationManager. Only the GPS
        // provider is checked, so a device with only network location enabled reports false.
        return locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
    }
}
