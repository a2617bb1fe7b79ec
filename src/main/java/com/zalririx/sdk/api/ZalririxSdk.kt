/*
 * Declares the public SDK surface. It gives access to the info, transit data, journey tracking,
 * history and DrateRio services, along with authentication state, auth listeners, domain and
 * station-lookup settings, and version and device data. The companion reads the current instance
 * from SdkFactory and derives both version strings from one number.
 */
package com.zalririx.sdk.api

import app.sdk.SdkFactory
import com.zalririx.sdk.api.domains.StationLookupManagementError
import com.zalririx.sdk.api.domains.tracking.NotReadyResolution
import com.zalririx.sdk.api.oidc.OpenIDConnectMigrationSupport
import com.zalririx.sdk.api.services.HistoricalDataProvider
import com.zalririx.sdk.api.services.Info
import com.zalririx.sdk.api.services.PositionResolvableExceptionListener
import com.zalririx.sdk.api.services.TransitDataProvider
import com.zalririx.sdk.api.services.authentication.AuthState
import com.zalririx.sdk.api.services.draterio.DrateRioService
import com.zalririx.sdk.api.services.http.ZalririxApiRequestBuilder
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.internal.domains.AppDomain

interface ZalririxSdk {
    val requestBuilder: ZalririxApiRequestBuilder

    fun infoProvider(): Info

    fun transitDataProvider(): TransitDataProvider

    fun journeyTracking(): JourneyTracking

    fun historyProvider(): HistoricalDataProvider

    fun drateRioService(): DrateRioService

    @Throws(IllegalStateException::class)
    fun setDomainConfig(appDomain: AppDomain)

    val currentAuthState: AuthState

    @Throws(IllegalStateException::class)
    fun logout()

    fun registerAuthListener(listener: (AuthState) -> Unit)

    fun unregisterAuthListener(listener: (AuthState) -> Unit)

    fun setPositionResolvableExceptionListener(
        listener: PositionResolvableExceptionListener,
    )

    fun setStationLookupEnabled(enabled: Boolean): StationLookupManagementError?

    fun notReadyResolutions(): List<NotReadyResolution>

    val openIDConnectMigrationSupport: OpenIDConnectMigrationSupport

    val version: String

    val deviceId: String

    fun toDebugString(): String

    companion object {
        /**
         * The property is nullable, so callers must handle the case where SdkFactory returns no
         * instance.
         */
        val instance: ZalririxSdk? get() = SdkFactory.getInstance()

        @JvmStatic
        val versionNumber: String
            get() = "26.0.2"

        /**
         * Built from versionNumber, so the current number gives ZalririxSDK/26.0.2.
         */
        @JvmStatic
        val versionName: String
            get() = "ZalririxSDK/${ZalririxSdk.versionNumber}"
    }
}
