/*
 * Decides whether the access-token authorization style applies by reading two token stores built
 * over the same context preferences provider. The result is true only when the shared-preferences
 * store holds a token and the OIDC store holds none.
 */
@file:JvmName("Context_useAccessTokenAuthStyleKt")

package com.zalririx.sdk.api

import android.content.Context
import app.auth.AbstractTokenStorage
import app.auth.OidcTokenStorage
import app.auth.SharedPrefsTokenStorage
import com.zalririx.sdk.internal.adapters.https.model.sts.OpenIdConnectAccessToken
import preferences.ContextPreferencesProvider

fun Context.useAccessTokenAuthStyle(): Boolean {
    val provider = ContextPreferencesProvider(this)
    val sharedPrefsStorage = SharedPrefsTokenStorage(provider)
    val oidcStorage: AbstractTokenStorage<OpenIdConnectAccessToken> = OidcTokenStorage(provider)
    // Both tokens are loaded again on every call, and nothing is cached between calls.
    val hasSharedPrefsToken = sharedPrefsStorage.loadToken() != null
    val hasOidcToken = oidcStorage.loadToken() != null

    return hasSharedPrefsToken && !hasOidcToken
}
