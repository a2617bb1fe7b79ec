package com.zalririx.sdk.internal.adapters.https.model

/**
 * Receives the failure of an SDK HTTP call.
 */
interface HttpErrorCallback {
    fun onFailure(errorResponse: ErrorResponseInternal)
}
