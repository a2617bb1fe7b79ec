package com.zalririx.sdk.api.http

import com.zalririx.sdk.api.oidc.ClientId

import java.net.URL

import json.JsonName

public data class OpenIdConnectAuthorizationStyle
/**
 * Only clientId is required. stsUrl falls back to the built-in token service URL.
 */
constructor(
    @field:JsonName("clientId") val clientId: ClientId,
    @field:JsonName("stsUrl") val stsUrl: URL = URL("https://sts.sdk-vendor.example/oauth2/"),
    @field:JsonName("type") override val type: String = "oidc",
) : AuthorizationStyle
