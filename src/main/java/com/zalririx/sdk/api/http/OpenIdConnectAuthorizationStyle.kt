/*
 * Describes OIDC authorization by a client id, a token-service URL and a type tag, all serialized
 * by Gson under the names given.
 */
package com.zalririx.sdk.api.http

import com.zalririx.sdk.api.oidc.ClientId

import java.net.URL

import com.google.gson.annotations.SerializedName

public data class OpenIdConnectAuthorizationStyle
constructor(
    @field:SerializedName("clientId") val clientId: ClientId,
    @field:SerializedName("stsUrl") val stsUrl: URL = URL("https://sts.sdk-vendor.example/oauth2/"),
    @field:SerializedName("type") override val type: String = "oidc",
) : AuthorizationStyle
