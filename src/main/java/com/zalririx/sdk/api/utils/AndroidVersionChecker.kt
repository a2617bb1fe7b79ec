/*
 * Works out once, when the object is first loaded, whether the device runs Android Q or later.
 */
package com.zalririx.sdk.api.utils

import android.os.Build

import androidx.core.os.BuildCompat

object AndroidVersionChecker {

    private val isAboveAndroidP: Boolean = Build.VERSION.SDK_INT > Build.VERSION_CODES.P

    private val isAtLeastQ: Boolean = BuildCompat.isAtLeastQ()

    fun deviceRunsAtLeastAndroidQ(): Boolean {
        // Either check being true is enough; any SDK above P counts as Q or later.
        return isAtLeastQ || isAboveAndroidP
    }
}
