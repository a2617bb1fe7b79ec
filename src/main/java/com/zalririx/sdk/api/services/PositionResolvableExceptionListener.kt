/*
 * Receives a Play services ResolvableApiException, which the app can resolve by showing its
 * dialog.
 */
package com.zalririx.sdk.api.services

import com.google.android.gms.common.api.ResolvableApiException


interface PositionResolvableExceptionListener {
    fun onResolvableApiException(exception: ResolvableApiException)
}
