package com.zalririx.sdk.api

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper
import calsara.login.accessTokenFor
import calsara.login.revoke
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.di2.ZalririxSdkComponentHolder
import app.journey.state.JourneyState
import com.zalririx.sdk.api.domains.GeoJsonPoint
import com.zalririx.sdk.api.domains.Language
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.zalririx.sdk.api.domains.user.TicketSettings
import com.zalririx.sdk.api.services.authentication.AuthState
import com.zalririx.sdk.api.services.authentication.AuthenticationError
import com.zalririx.sdk.api.services.authentication.CalsaRaAuthenticator
import com.zalririx.sdk.api.services.authentication.CalsaRaToken
import com.zalririx.sdk.api.services.authentication.SmsAuthenticator
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.api.services.tracking.domain.CheckInParams
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.internal.domains.AppDomain
import com.zalririx.sdk.internal.domains.AppName
import com.zalririx.sdk.internal.domains.LocationProvider
import com.zalririx.sdk.internal.domains.Log
import com.zalririx.sdk.internal.domains.events.PositionEvent
import com.zalririx.sdk.internal.services.tracking.TrackingServiceImpl
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import position.ManualPositions
import stubs.calsara.LoginStandIn
import stubs.zalririx.ZalririxBackend
import timesync.ClockReading
import timesync.TimeSource
import tracker.JourneyTrackingImpl
import tracker.PreferencesProvider
import java.util.EnumSet
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import com.zalririx.sdk.api.domains.Instant as SdkInstant

/**
 * The SDK's jobs through its public API (ZalririxSdkBuilder: the whole SDK graph, SdkModule and its
 * Dagger component) against the backend stand-in, which the settings zalririx.api.url /
 * zalririx.sts.url point the SDK at. The SDK is one instance per process, so both jobs share it.
 *
 * Check in at a station through the SDK (ZalririxSdkBuilder, JourneyTracking) against the
 * backend stand-in: signed in by SMS, stations by position, tracker created at the backend, events
 * flushed by the WorkManager workers, check out, journey at the backend.
 *
 * A user made from a mobile-card token (UnauthorizedContext.authenticateWithCalsaRa), taken
 * only while the mobile-card login stand-in vouches for the token.
 */
// The SDK is built in the first test with that test's Application (the check-in needs its service binding).
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
class SdkJobsTest {

    companion object {
        val login: LoginStandIn by lazy { LoginStandIn.start(0) }
        val backend: ZalririxBackend by lazy {
            ZalririxBackend.start(0, login.baseUrl()).also {
                System.setProperty("zalririx.api.url", it.baseUrl())
                System.setProperty("zalririx.sts.url", it.stsUrl())
            }
        }

        @JvmStatic
        @AfterClass
        fun stop() {
            backend.stop()
            login.stop()
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    private fun until(what: String, seconds: Int = 20, info: () -> Any? = { null }, check: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what: ${info()}")
    }

    private fun workManager() {
        backend
        // WorkManager's test driver stands for the device's job scheduler: it runs the flushing
        // work once its constraints and delays are met.
        if (!WorkManager.isInitialized()) {
            WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().build())
        }
    }

    /** Plain preferences: Robolectric has no AndroidKeyStore for the SDK's encrypted default. */
    private fun sdk(): ZalririxSdk {
        val prefs = app.getSharedPreferences("sdk-preferences", Context.MODE_PRIVATE)
        return ZalririxSdkBuilder(context = app, sharedPreferencesProvider = object : PreferencesProvider {
            override fun getPreferences(): SharedPreferences = prefs
        }).apply {
            appDomain(AppDomain.of("test"))
            appName(AppName.of("vbe-test"))
        }.build()
    }

    /** Build and configure the SDK, register an auth listener, read the device id. */
    @Test
    fun sdkBuiltAgainTellsTheAuthListener() {
        workManager()
        val sdk = sdk()
        val states = mutableListOf<AuthState>()
        sdk.registerAuthListener { states += it }
        assertTrue(states.isNotEmpty() && states.last().javaClass == sdk.currentAuthState.javaClass)
        assertTrue(sdk.deviceId.isNotBlank())
        assertTrue(sdk.toDebugString().contains(backend.baseUrl()))
        // A second build hands out the same SDK.
        assertSame(sdk, sdk())
    }

    @Test
    fun checksInFlushesAndChecksOut() {
        workManager()
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        fun runDueWork() = WorkManager.getInstance(app).getWorkInfosByTag("ZalririxFlushing").get()
            .filter { it.state == androidx.work.WorkInfo.State.ENQUEUED }
            .forEach { runCatching { driver.setAllConstraintsMet(it.id); driver.setInitialDelayMet(it.id) } } // replaced work is gone
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val prefs = app.getSharedPreferences("sdk-preferences", Context.MODE_PRIVATE)
        val sdk = sdk()
        val component = ZalririxSdkComponentHolder.getOrCreateComponent(app)
        // The tracking service that TrackersManager binds.
        val service = Robolectric.buildService(TrackingServiceImpl::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, TrackingServiceImpl::class.java), service.onBind(Intent())
        )

        // Sign in by SMS.
        val phone = "+41791117777"
        val awaiting = CountDownLatch(1)
        val done = CountDownLatch(1)
        val authenticator = (sdk.currentAuthState as AuthState.Unauthorized).unauthorizedContext.getSmsAuthenticator(
            SmsAuthenticator.PhoneNumber.create(phone), Language.of("en"), object : SmsAuthenticator.Listener {
                override fun onRequesting(phoneNumber: SmsAuthenticator.PhoneNumber) {}
                override fun onAwaitingCode(requested: Boolean) = awaiting.countDown()
                override fun onValidatingCode(smsCode: SmsAuthenticator.SmsCode) {}
                override fun onSuccess() = done.countDown()
                override fun onFailure(error: AuthenticationError) = throw AssertionError(error.toString())
            })
        assertTrue(awaiting.await(10, TimeUnit.SECONDS))
        authenticator.sendAuthRequest(SmsAuthenticator.SmsCode.create(backend.lastOtpFor(phone)))
        assertTrue(done.await(10, TimeUnit.SECONDS))
        until("authorized") { sdk.currentAuthState is AuthState.Authorized }

        // The app's state listener starts the journey; a position at Bern brings the stations.
        val journey = sdk.journeyTracking() as JourneyTrackingImpl
        journey.setStateListener(object : JourneyTracking.Listener {
            override fun onTrackingIdle(tracker: com.zalririx.sdk.api.services.tracking.Tracker, reasons: EnumSet<JourneyTracking.TrackingIdleReason>) {}
            override fun onWarningsChanged(warnings: List<JourneyTracking.Warning>) {}
        })
        val log = object : app.logging.LogSink { override fun log(log: Log) {} }
        val positions = ManualPositions(log, app, prefs)
        component.positionMonitor().setFakePositionProvider(positions)
        val state = { journey.getTrackerStateMachine().getState() }
        until("stations", info = { "${state()} auth=${sdk.currentAuthState.javaClass.simpleName} stations=${journeyContextStations(journey)}" }) {
            positions.send(PositionEvent(GeoJsonPoint.create(7.43911, 46.94901), LocationProvider.values()[0], 5f,
                ClockReading(TimeSource.DEVICE_TIME, SdkInstant.now()), null, null))
            state() == JourneyState.Ready
        }

        // Check in at Bern: the tracker is created at the backend and its events flushed.
        val bern = (journeyContextStations(journey) as app.station.TimedStations).stations.first { it.name() == "Bern" }
        journey.checkIn(CheckInParams(CommunityId.create("libero"), bern, TicketSettings.create(ClassLevel.SECOND), false, null))
        until("tracking", 30, info = { state() }) { state() is JourneyState.Tracking }
        assertTrue(journey.hasActiveTracker())
        assertTrue((state() as JourneyState.Tracking).tracker.getTrackerId() != null)

        // On the way to Bern Wankdorf.
        repeat(3) {
            positions.send(PositionEvent(GeoJsonPoint.create(7.46550, 46.96760), LocationProvider.values()[0], 5f,
                ClockReading(TimeSource.DEVICE_TIME, SdkInstant.now()), null, null))
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(200)
        }
        // Check out: the workers flush the checkout with the events, and the backend makes the journey.
        journey.checkOut(false)
        var journeys: List<com.zalririx.sdk.api.domains.journey.v3.JourneyV3> = emptyList()
        until("journey at the backend", 30, info = { state() }) {
            runDueWork()
            journeys = journeysAtBackend(sdk)
            journeys.isNotEmpty()
        }
        assertTrue(state() is JourneyState.CheckingOut)
        assertEquals(1, journeys.size)
    }

    /** Sign in with a mobile-card token; a made-up or revoked token is refused by the backend. */
    @Test
    fun userFromACalsaRaTokenOnlyWhileTheLoginVouchesForIt() {
        workManager()
        val sdk = sdk()
        fun signOut() {
            (sdk.currentAuthState as? AuthState.Authorized)?.session?.user?.localLogout()
            until("signed out") { sdk.currentAuthState is AuthState.Unauthorized }
        }
        fun signIn(token: String): Any {
            val results = java.util.concurrent.LinkedBlockingQueue<Any>()
            (sdk.currentAuthState as AuthState.Unauthorized).unauthorizedContext.authenticateWithCalsaRa(
                CalsaRaToken.create(token), Language.of("en"), object : CalsaRaAuthenticator.Listener {
                    override fun onRequesting(calsaRaToken: CalsaRaToken) {}
                    override fun onSuccess() { results.add("signed in") }
                    override fun onFailure(error: AuthenticationError) { results.add(error) }
                })
            until("the sign-in's end") { results.isNotEmpty() }
            return results.take()
        }
        signOut()

        assertEquals(AuthenticationError.InvalidCredentials, signIn("user-ca.made-up"))
        val token = login.accessTokenFor("user-ca", "Carla", "Beispiel", "carla@example.org")
        assertEquals("signed in", signIn(token))
        until("authorized") { sdk.currentAuthState is AuthState.Authorized }

        signOut()
        login.revoke(token)
        assertEquals(AuthenticationError.InvalidCredentials, signIn(token))
    }

    /** The user's journeys as the SDK's history provider lists them. */
    private fun journeysAtBackend(sdk: ZalririxSdk): List<com.zalririx.sdk.api.domains.journey.v3.JourneyV3> {
        val results = java.util.concurrent.LinkedBlockingQueue<Any>()
        val type = com.zalririx.sdk.api.services.HistoricalDataProvider.GetJourneyV3sDispatcher::class.java
        val dispatcher = java.lang.reflect.Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                else -> results.add(if (method.name == "onResult") args!![0] else method.name).let { null }
            }
        } as com.zalririx.sdk.api.services.HistoricalDataProvider.GetJourneyV3sDispatcher
        sdk.historyProvider().getJourneyV3s(com.zalririx.sdk.api.domains.Page.create(20, null), dispatcher)
        @Suppress("UNCHECKED_CAST")
        return (results.poll(10, TimeUnit.SECONDS) as? com.zalririx.sdk.api.domains.PagedContainer<com.zalririx.sdk.api.domains.journey.v3.JourneyV3>)?.items ?: emptyList()
    }

    private fun journeyContextStations(journey: JourneyTrackingImpl): Any? {
        val f = JourneyTrackingImpl::class.java.getDeclaredField("journeyTracker").apply { isAccessible = true }
        return (f.get(journey) as journey.JourneyTrackerImpl).getStations()
    }
}
