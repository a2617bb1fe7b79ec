/*
 * Reports whether Bluetooth scanning is allowed. Fine location is always required. Also required
 * is BLUETOOTH_SCAN or BLUETOOTH_ADMIN, chosen from the device level and the app's target SDK.
 */
package com.zalririx.sdk.api.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build

class BluetoothPermissionChecker(val context: Context) :
    PermissionChecker(context) {
    private fun targetSdkLevel() = context.applicationInfo.targetSdkVersion

    @SuppressLint("InlinedApi")
    fun hasBluetoothScanPermission(): Boolean {
        val hasAtLeastAndroidS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

        // Both must reach S. For example, an S device running an app that targets R still needs
        // BLUETOOTH_ADMIN.
        val hasNewBluetoothPermission = hasAtLeastAndroidS && targetSdkLevel() >= Build.VERSION_CODES.S
        val requiredBluetoothPermission =
            if (hasNewBluetoothPermission) Manifest.permission.BLUETOOTH_SCAN else Manifest.permission.BLUETOOTH_ADMIN

        // Uses &&, so the second permission is checked only when fine location is granted.
        return permissionGranted(Manifest.permission.ACCESS_FINE_LOCATION) && permissionGranted(requiredBluetoothPermission)
    }
}
