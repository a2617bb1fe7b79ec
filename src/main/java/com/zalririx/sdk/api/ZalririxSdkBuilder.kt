/*
 * Collects SDK settings through setters that mutate private fields, then turns them into
 * ZalririxSdkParameters that SdkFactory.getOrCreate uses to produce the SDK. The setters can be
 * called in any order and repeated, and the last value wins. build must come last, because it is
 * the only place required fields are checked.
 */
package com.zalririx.sdk.api

import android.content.Context
import app.sdk.SdkFactory
import com.zalririx.sdk.api.http.AuthorizationStyle
import com.zalririx.sdk.api.http.PlainAuthorizationStyle
import com.zalririx.sdk.internal.domains.AppDomain
import com.zalririx.sdk.internal.domains.AppName
import com.zalririx.sdk.internal.domains.CustomHeaders
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters
import tracker.PreferencesProvider

data class ZalririxSdkBuilder(
    private var context: Context? = null,
    private var appDomain: AppDomain? = null,
    private var appName: AppName? = null,
    private var apiBaseUrl: ApiBaseUrl? = null,
    private var authorizationStyle: AuthorizationStyle = PlainAuthorizationStyle(),
    private var customHeaders: CustomHeaders? = null,
    private var sharedPreferencesProvider: PreferencesProvider,
    private var quickStartStationLookup: Boolean = true,
) {
    fun context(context: Context) {
        this.context = context
    }

    fun appDomain(appDomain: AppDomain) {
        this.appDomain = appDomain
    }

    /**
     * The identifier of your application.
     */
    fun appName(appName: AppName) {
        this.appName = appName
    }

    fun apiBaseUrl(apiBaseUrl: ApiBaseUrl) {
        this.apiBaseUrl = apiBaseUrl
    }

    fun authorizationStyle(authorizationStyle: AuthorizationStyle) {
        this.authorizationStyle = authorizationStyle
    }

    fun quickStartStationLookup(quickStart: Boolean) {
        this.quickStartStationLookup = quickStart
    }

    /**
     * App domain, app name and context are required. Each missing one raises IllegalStateException
     * through error(), and they are checked in that order. So when both the domain and the context
     * are absent, the message names the domain.
     */
    fun build(): ZalririxSdk {
        // A null apiBaseUrl uses the fixed default instead of failing.
        // The system property zalririx.api.url, when set, replaces the API base URL (e.g. a local stand-in).
        val apiBaseUrlString = System.getProperty("zalririx.api.url")
            ?: apiBaseUrl?.url?.toString() ?: "https://api.zalririx.com/"
        // Custom headers are converted with toMap, or become an empty map when absent. No setter
        // here assigns customHeaders, so it only ever comes from the constructor.
        val headers = customHeaders?.customHeaders?.let { it.toMap() } ?: emptyMap()
        val sdkParams = ZalririxSdkParameters(
            appDomain = appDomain ?: error("Missing App Domain"),
            appName = appName ?: error("Missing App Name"),
            zalririxServerUrl = apiBaseUrlString,
            customHeaders = headers,
            authorizationStyle = authorizationStyle,
            quickStartStationLookup = quickStartStationLookup,
        )
        // Context and the preferences provider go to SdkFactory separately from the parameters,
        // and context is checked only at this point.
        return SdkFactory.getOrCreate(context = context ?: error("Missing context"), zalririxSdkParameters = sdkParams, sharedPreferencesProvider = sharedPreferencesProvider)
    }

    companion object
}
