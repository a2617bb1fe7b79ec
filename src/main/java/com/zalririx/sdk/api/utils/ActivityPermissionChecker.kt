/*
 * Reports whether activity recognition is granted. On Android Q or later it checks the platform
 * permission; on older devices it checks the Play services permission string instead.
 */
package com.zalririx.sdk.api.utils

import android.Manifest
import android.content.Context

class ActivityPermissionChecker(context: Context) : PermissionChecker(context) {


    fun hasActivityPermission() =
        if (AndroidVersionChecker.deviceRunsAtLeastAndroidQ())
            permissionGranted(Manifest.permission.ACTIVITY_RECOGNITION)
        else
            permissionGranted(ACTIVITY_RECOGNITION_GMS)

    companion object {
        const val ACTIVITY_RECOGNITION_GMS = "com.google.android.gms.permission.ACTIVITY_RECOGNITION"
    }

}
