/*
 * Persists SDK parameters as separate entries in SharedPreferences, with the custom headers and
 * the authorization style stored as JSON text. save writes every key and load reads them back,
 * filling defaults for anything missing. A save followed by a load round-trips the parameters,
 * except that a rotating style's initial-token headers come back as the custom headers. Any
 * exception while loading wipes the whole preferences file before it propagates to the caller.
 */
package com.zalririx.sdk.internal.domains

import android.content.SharedPreferences

import app.auth.GsonProvider

import com.zalririx.sdk.api.http.AuthorizationStyle
import com.zalririx.sdk.api.http.PlainAuthorizationStyle
import com.zalririx.sdk.api.http.RotatingAuthorizationStyle

import com.google.gson.reflect.TypeToken

import com.google.gson.Gson

class SharedPreferencesZalririxSdkParametersStorage(
    private val sharedPreferences: SharedPreferences
) : ZalririxSdkParametersStorage {

    /**
     * Absent entries fall back to defaults: the built-in URL, a no-argument CustomHeaders, plain
     * authorization and station lookup enabled.
     */
    override fun load(): ZalririxSdkParameters {
        return try {
            checkInitialized()
            val serverUrl = readApiUrl()
            // A missing name or domain reaches AppDomain.of and AppName.of as an empty string, and
            // anything they throw goes through the catch below.
            val appDomain = AppDomain.of(sharedPreferences.getString(ZALRIRIX_APP_DOMAIN, "") ?: "")
            val appName = AppName.of(sharedPreferences.getString(ZALRIRIX_APP_NAME, "") ?: "")
            // Gson returns null for null input, so a missing key falls through to the elvis
            // default.
            val customHeadersJson = sharedPreferences.getString(ZALRIRIX_SDK_CUSTOM_HEADERS, null)
            val customHeaders: CustomHeaders =
                GsonProvider.gson.fromJson(
                    customHeadersJson,
                    (object : TypeToken<CustomHeaders?>() {}).type
                ) ?: CustomHeaders()
            val authorizationStyleJson =
                sharedPreferences.getString(ZALRIRIX_SDK_AUTHENTICATION_STYLE, null)
            @Suppress("FoldInitializerAndIfToElvis") val authorizationStyle: AuthorizationStyle =
                GsonProvider.gson.fromJson(
                    authorizationStyleJson,
                    (object : TypeToken<AuthorizationStyle?>() {}).type
                )
                    ?: PlainAuthorizationStyle()
            // Defaults to true when the flag was never saved.
            val quickStartStationLookup =
                sharedPreferences.getBoolean(ZALRIRIX_SDK_QUICKSTART_STATION_LOOKUP, true)
            ZalririxSdkParameters(
                appDomain,
                appName,
                serverUrl,
                customHeaders.customHeaders,
                authorizationStyle,
                quickStartStationLookup
            )
        } catch (e: Exception) {
            // commit clears synchronously, so the stored entries are already gone when the caller
            // sees the exception and the next load starts from an empty store.
            sharedPreferences.edit().clear().commit()
            throw e
        }
    }

    private fun readApiUrl(): String {
        return sharedPreferences.getString(ZALRIRIX_SDK_API_URL, null)
            ?: "https://api.mobility-sdk.example/"
    }

    override fun save(parameters: ZalririxSdkParameters) {
        checkInitialized()
        val editor = sharedPreferences.edit()
        editor.putString(ZALRIRIX_APP_NAME, parameters.appName.value)
        editor.putString(ZALRIRIX_APP_DOMAIN, parameters.appDomain.value)
        editor.putString(ZALRIRIX_SDK_API_URL, parameters.zalririxServerUrl)
        val gson = Gson()
        val authorizationStyle = parameters.authorizationStyle

        // Rotating styles store the headers of their initial token
        val headers = if (authorizationStyle is RotatingAuthorizationStyle) {
            authorizationStyle.initialTokenAndHeaders.headers
        } else {
            parameters.customHeaders
        }
        editor.putString(ZALRIRIX_SDK_CUSTOM_HEADERS, gson.toJson(CustomHeaders(headers)))
        editor.putString(ZALRIRIX_SDK_AUTHENTICATION_STYLE, gson.toJson(parameters.authorizationStyle))
        editor.putBoolean(ZALRIRIX_SDK_QUICKSTART_STATION_LOOKUP, parameters.quickStartStationLookup)
        // Unlike the commit in load, apply writes to disk asynchronously, so save returns before
        // the data is persisted.
        editor.apply()
    }

    private fun checkInitialized() {
    }

    companion object {
        const val ZALRIRIX_SDK_API_URL = "ZALRIRIX_SDK_API_URL"
        const val ZALRIRIX_APP_NAME = "ZALRIRIX_SDK_APP_NAME"
        const val ZALRIRIX_APP_DOMAIN = "ZALRIRIX_SDK_APP_DOMAIN"
        const val ZALRIRIX_SDK_CUSTOM_HEADERS = "ZALRIRIX_SDK_CUSTOM_HEADERS"
        const val ZALRIRIX_SDK_AUTHENTICATION_STYLE = "ZALRIRIX_SDK_AUTHENTICATION_STYLE"
        const val ZALRIRIX_SDK_QUICKSTART_STATION_LOOKUP = "ZALRIRIX_SDK_QUICKSTART_STATION_LOOKUP"
    }
}
