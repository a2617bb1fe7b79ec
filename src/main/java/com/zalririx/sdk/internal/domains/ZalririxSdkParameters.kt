/*
 * Mutable SDK configuration: app identity, server URL, extra headers, authorization style and
 * station lookup flag, with defaults for the last three.
 */
package com.zalririx.sdk.internal.domains

import com.zalririx.sdk.api.http.AuthorizationStyle
import com.zalririx.sdk.api.http.PlainAuthorizationStyle

data class ZalririxSdkParameters(
    var appDomain: AppDomain,
    var appName: AppName,
    var zalririxServerUrl: String,
    var customHeaders: Map<String, String> = emptyMap(),
    var authorizationStyle: AuthorizationStyle = PlainAuthorizationStyle(),
    var quickStartStationLookup: Boolean = true
) {
    companion object {
        /**
         * zalririxServerUrl has no default, so callers pass this value or another.
         */
        const val DEFAULT_PROD_API_URL = "https://api.vendor.example/"
    }
}
