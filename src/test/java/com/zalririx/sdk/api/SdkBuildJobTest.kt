package com.zalririx.sdk.api

import android.content.Context
import android.content.SharedPreferences
import androidx.work.Configuration
import androidx.work.WorkManager
import com.zalririx.sdk.api.services.authentication.AuthState
import com.zalririx.sdk.internal.domains.AppDomain
import com.zalririx.sdk.internal.domains.AppName
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.zalririx.ZalririxBackend
import tracker.PreferencesProvider

/**
 * Job: build and configure the SDK through ZalririxSdkBuilder (the whole SDK graph: SdkModule and
 * its Dagger component), register an auth listener, read the device id; against the backend
 * stand-in, which the settings zalririx.api.url / zalririx.sts.url point the SDK at.
 */
@RunWith(RobolectricTestRunner::class)
class SdkBuildJobTest {

    private lateinit var backend: ZalririxBackend

    @Before
    fun setUp() {
        backend = ZalririxBackend.start(0)
        System.setProperty("zalririx.api.url", backend.baseUrl())
        System.setProperty("zalririx.sts.url", backend.stsUrl())
        // The app starts WorkManager through androidx.startup; a Robolectric test does it itself.
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(RuntimeEnvironment.getApplication(), Configuration.Builder().build())
        }
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty("zalririx.api.url")
        System.clearProperty("zalririx.sts.url")
    }

    /** Plain preferences: Robolectric has no AndroidKeyStore for the SDK's encrypted default. */
    private fun builder(): ZalririxSdkBuilder {
        val context = RuntimeEnvironment.getApplication()
        val prefs = context.getSharedPreferences("p3-sdk-build", Context.MODE_PRIVATE)
        return ZalririxSdkBuilder(context = context, sharedPreferencesProvider = object : PreferencesProvider {
            override fun getPreferences(): SharedPreferences = prefs
        }).apply {
            appDomain(AppDomain.of("test"))
            appName(AppName.of("vbe-test"))
        }
    }

    @Test
    fun buildsTheSdkAndTellsTheAuthListener() {
        val sdk = builder().build()

        val states = mutableListOf<AuthState>()
        sdk.registerAuthListener { states += it }

        assertTrue(sdk.currentAuthState is AuthState.Unauthorized)
        assertTrue(states.isNotEmpty() && states.all { it is AuthState.Unauthorized })
        assertTrue(sdk.deviceId.isNotBlank())
        assertFalse(sdk.journeyTracking().hasActiveTracker())
        assertTrue(sdk.toDebugString().contains(backend.baseUrl()))
        // A second build hands out the same SDK.
        assertSame(sdk, builder().build())
    }
}
