/*
 * Base for the permission checkers. permissionGranted is true only when ContextCompat's self-check
 * returns PERMISSION_GRANTED; any other result gives false.
 */
package com.zalririx.sdk.api.utils

import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

open class PermissionChecker(private val context: Context) {

    fun permissionGranted(permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
