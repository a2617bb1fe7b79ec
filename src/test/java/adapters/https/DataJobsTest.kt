/*
 * Exercises HTTP adapters against a local ZalririxBackend that is started for each test and
 * stopped afterwards. setUp runs signInBySms with an empty token storage, then builds a Retrofit
 * whose OkHttp client runs TokenAuthInterceptor over that same storage, so adapter calls made
 * through it go out as the signed-in user. The helpers turn callback-style APIs into blocking
 * results by counting a latch down from one and waiting up to ten seconds. Each test then asserts
 * on the data returned.
 */
package adapters.https

import app.auth.gsonConverterFactory
import app.auth2.TokenAuthInterceptor
import app.auth3.AuthConfig
import app.logging.LogSink
import auth.emptyTokenStorage
import auth.signInBySms
import com.zalririx.sdk.api.domains.Community
import com.zalririx.sdk.api.domains.Page
import com.zalririx.sdk.api.domains.PagedContainer
import com.zalririx.sdk.api.domains.pass.tariff.Tariff
import com.zalririx.sdk.api.domains.user.PushToken
import com.zalririx.sdk.api.domains.user.payment.PaymentMethod
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodDraft
import com.zalririx.sdk.api.domains.user.payment.PaymentProfile
import com.zalririx.sdk.api.domains.user.payment.PaymentProviderType
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.https.model.HttpCallbackNullable
import com.zalririx.sdk.internal.adapters.https.model.PagedHttpCallback
import com.zalririx.sdk.internal.adapters.json.CompatibilityRest
import com.zalririx.sdk.internal.adapters.json.InfoRest
import com.zalririx.sdk.internal.domains.AppDomain
import com.zalririx.sdk.internal.domains.AppName
import com.zalririx.sdk.internal.domains.Log
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters
import com.zalririx.sdk.internal.domains.user.UserDetailsImpl
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import stubs.zalririx.ZalririxBackend
import java.util.concurrent.CountDownLatch
import java.io.IOException
import com.zalririx.sdk.api.services.TransitDataProvider
import com.zalririx.sdk.api.utils.Dispatcher
import com.zalririx.sdk.api.utils.DispatcherWithAuthedApiCall
import tariff.Model
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * The signed-in user's data jobs through the HTTP adapters the SDK wires (sdk/di/SdkModule) on the
 * authorized Retrofit, against the backend stand-in: tariffs with paging, communities, tracking
 * parameters, server clock. (User details, passes and payment profiles run through the User
 * service: app/user/UserJobsTest; stations through the station provider: app/station/StationJobsTest;
 * journey history and transactions through the historical data provider: history/HistoryJobsTest.)
 */
@RunWith(RobolectricTestRunner::class)
class DataJobsTest {

    /**
     * Fresh for each test: set in setUp and stopped in tearDown; its baseUrl feeds every Retrofit
     * built here.
     */
    private lateinit var backend: ZalririxBackend
    /**
     * Its client runs the token interceptor; the info call reuses that client through callFactory
     * so it can target the v1/ path.
     */
    private lateinit var authorized: Retrofit
    /**
     * Discards every log; sign-in and the interceptor each require a sink.
     */
    private val logSink = object : LogSink {
        override fun log(log: Log) {}
    }

    @Before
    fun setUp() {
        backend = ZalririxBackend.start(0)
        val tokenStorage = emptyTokenStorage()
        // Uses the same storage the interceptor below is given, so it must run before any
        // authorized call.
        backend.signInBySms(logSink, tokenStorage, "+41791110000")
        authorized = retrofit(
            backend.baseUrl(),
            OkHttpClient.Builder().addInterceptor(TokenAuthInterceptor(logSink, tokenStorage, AuthConfig())).build()
        )
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Without a client argument a bare OkHttpClient is used, so requests carry no token; the
     * compatibility test uses that default.
     */
    private fun retrofit(baseUrl: String, client: OkHttpClient = OkHttpClient()): Retrofit =
        Retrofit.Builder().addConverterFactory(gsonConverterFactory()).baseUrl(baseUrl).client(client).build()

    /** Runs one callback-style call and returns what reached onSuccess (fails on onFailure). */
    private fun <T> call(start: (HttpCallback<T>) -> Unit): T {
        // One count: whichever of onSuccess or onFailure fires first releases the wait.
        val latch = CountDownLatch(1)
        // Typed Any? so it can hold either the response or an ErrorResponseInternal; the type
        // check below tells the two apart.
        val result = AtomicReference<Any?>()
        start(object : HttpCallback<T>() {
            override fun onSuccess(response: T) {
                result.set(response)
                latch.countDown()
            }

            override fun onFailure(errorResponse: ErrorResponseInternal) {
                result.set(errorResponse)
                latch.countDown()
            }
        })
        // Fails the test after ten seconds instead of hanging when neither callback fires.
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        val value = result.get()
        // A failure surfaces as an AssertionError naming the status and message, rather than as a
        // bad cast.
        if (value is ErrorResponseInternal) throw AssertionError("call failed: ${value.status} ${value.message}")
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    private fun <T> page(start: (PagedHttpCallback<T>) -> Unit): PagedContainer<T> {
        val latch = CountDownLatch(1)
        val result = AtomicReference<PagedContainer<T>>()
        start(object : PagedHttpCallback<T>() {
            override fun onSuccess(response: PagedContainer<T>) {
                result.set(response)
                latch.countDown()
            }

            override fun onFailure(errorResponse: ErrorResponseInternal) = latch.countDown()
        })
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        return result.get()
    }

    /** A TransitDataProvider dispatcher that waits for its result, or "not found", or the error. */
    private open class Await<T> : DispatcherWithAuthedApiCall<T>, Dispatcher.NotFound {
        /**
         * Released by the first callback only; a later callback merely overwrites value.
         */
        private val latch = CountDownLatch(1)
        /**
         * Holds the result, an exception, or a marker string for not-found, server and auth
         * errors, which tests compare against.
         */
        private var value: Any? = null
        private fun done(v: Any?) { value = v; latch.countDown() }
        override fun onResult(result: T) = done(result)
        override fun onUnknownError(exception: Exception) = done(exception)
        /**
         * The unknown-community check compares against exactly this string.
         */
        override fun onNotFound() = done("not found")
        override fun onNetworkError(exception: IOException) = done(exception)
        override fun onServerError() = done("server error")
        override fun onAuthError() = done("auth error")
        /**
         * Waits up to ten seconds and fails the test on timeout, then returns whatever done
         * stored.
         */
        fun get(): Any? { assertTrue(latch.await(10, TimeUnit.SECONDS)); return value }
    }

    @Test
    fun tariffsCommunitiesParametersAndClock() {
        // Tariffs and communities through the SDK's TransitDataProvider; tariffs one per page: the
        // Link header leads to the next page; an unknown community is not found.
        val transit = Model(TariffHttpAdapter(authorized), CommunityApiClient(authorized))
        // Each request needs its own Await because its latch releases only once; the anonymous
        // object adds the dispatcher interface that getTariffs takes.
        val firstCall = object : Await<PagedContainer<Tariff>>(), TransitDataProvider.GetTariffsDispatcher {}
        transit.getTariffs(Page.create(1, null), firstCall)
        @Suppress("UNCHECKED_CAST") val first = firstCall.get() as PagedContainer<Tariff>
        assertEquals(1, first.items.size)
        val secondCall = object : Await<PagedContainer<Tariff>>(), TransitDataProvider.GetTariffsDispatcher {}
        // The !! fails the test if the first page came back without a next page.
        transit.getTariffs(first.nextPage!!, secondCall)
        @Suppress("UNCHECKED_CAST") val second = secondCall.get() as PagedContainer<Tariff>
        // Distinct ids show that the second request returned a different page rather than the
        // first one again.
        assertTrue(second.items.single().tariffId() != first.items.single().tariffId())

        val communities = object : Await<List<Community>>(), TransitDataProvider.GetCommunitiesDispatcher {}
        transit.getAllCommunities(communities)
        // Checks only that libero is among the communities, not how many there are.
        assertTrue((communities.get() as List<*>).any { (it as Community).id().value() == "libero" })
        val unknown = object : Await<Community>(), TransitDataProvider.GetCommunityDispatcher {}
        transit.getCommunity(CommunityId.create("nowhere"), unknown)
        assertEquals("not found", unknown.get())

        // runBlocking waits for the suspending fetch; isRight means the Right side came back
        // rather than a Left.
        val parameters = runBlocking { TrackingParametersAdapterImpl(authorized).fetchTrackingParameters(CommunityId.create("libero")) }
        assertTrue(parameters.isRight)

        val params = ZalririxSdkParameters(AppDomain.of("vbe"), AppName.of("vbe-app"), backend.baseUrl())
        val info = call<InfoRest> {
            // The authorized client is reused under the v1/ base path, so the info request carries
            // the token.
            InfoHttpAdapter(RuntimeEnvironment.getApplication(), retrofit(backend.baseUrl() + "v1/", authorized.callFactory() as OkHttpClient), params)
                .getInfo(it)
        }
        // The server time must lie within a minute of the device clock: a reply 30 000 ms off
        // passes, one 90 000 ms off fails.
        assertTrue(Math.abs(info.time.toEpochMilli() - System.currentTimeMillis()) < 60_000)

    }

    /** The client compatibility is the app version's (User-Agent) against the backend's lowest supported one. */
    @Test
    fun clientCompatibilityFollowsTheAppVersion() {
        val app = RuntimeEnvironment.getApplication()
        val params = ZalririxSdkParameters(AppDomain.of("vbe"), AppName.of("vbe-app"), backend.baseUrl())
        // Sets the version name in Robolectric's package info before building a new adapter, so
        // each call sees only that version.
        fun compatibility(version: String): CompatibilityRest? {
            shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = version
            // Uses retrofit's default client, so no token is sent with this call.
            return call<InfoRest> { InfoHttpAdapter(app, retrofit(backend.baseUrl() + "v1/"), params).getInfo(it) }.clientCompatibility
        }
        // With 4.44.2 and 4.0 judged LATEST and 3.9.12 UNSUPPORTED, the lowest supported version
        // lies above 3.9.12 and at or below 4.0.
        assertEquals(CompatibilityRest.LATEST, compatibility("4.44.2"))
        assertEquals(CompatibilityRest.LATEST, compatibility("4.0"))
        assertEquals(CompatibilityRest.UNSUPPORTED, compatibility("3.9.12"))
    }
}
