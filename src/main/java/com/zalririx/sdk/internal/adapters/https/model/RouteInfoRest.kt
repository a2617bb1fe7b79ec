package com.zalririx.sdk.internal.adapters.https.model

import androidx.annotation.Keep

/**
 * Route of a public-transport leg as the server sends it (line name and means of transport).
 */
@Keep
data class RouteInfoRest(
    @Keep val name: String?,
    @Keep val transportType: String?
)
