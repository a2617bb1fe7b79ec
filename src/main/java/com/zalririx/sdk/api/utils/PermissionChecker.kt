package com.zalririx.sdk.api.utils

import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.a_2

open class PermissionChecker(private val context: Context) {

    /**
     * True only for PERMISSION_GRANTED; any other result counts as not granted.
     */
    fun permissionGranted(permission: String) =
        a_2.a(context, permission) == PackageManager.PERMISSION_GRANTED
}
