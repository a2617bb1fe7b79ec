package com.zalririx.sdk.internal.adapters.https.model.sts

/**
 * Receives the failure of a call to the STS (token service).
 */
internal interface StsHttpErrorCallback {
    fun onFailure(error: OpenIdConnectAuthErrorRest)
}
