package history

import adapters.https.JourneyHttpAdapter
import adapters.https.TransactionsAdapter
import adapters.https.UserCreationApiClient
import android.os.Handler
import android.os.Looper
import app.auth.gsonConverterFactory
import app.auth2.TokenAuthInterceptor
import app.auth3.AuthConfig
import app.journey.state.JourneyStateManager
import app.logging.LogSink
import app.tracking.events.FlushingScheduler
import auth.emptyTokenStorage
import auth.retrofit
import auth.signInBySms
import clock.ServerClock
import com.google.gson.JsonParser
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.Language
import com.zalririx.sdk.api.domains.Page
import com.zalririx.sdk.api.domains.PagedContainer
import com.zalririx.sdk.api.domains.invoice.InvoiceTransaction
import com.zalririx.sdk.api.domains.invoice.JourneyInvoiceItem
import com.zalririx.sdk.api.domains.invoice.Transaction
import com.zalririx.sdk.api.domains.journey.v3.JourneyV3
import com.zalririx.sdk.api.services.HistoricalDataProvider
import com.zalririx.sdk.api.services.HistoricalDataProvider.JourneyDetailLevel
import com.zalririx.sdk.api.services.HistoricalDataProvider.Status
import com.zalririx.sdk.api.services.authentication.AuthenticationError
import com.zalririx.sdk.api.services.authentication.SmsAuthenticator
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.api.utils.DispatcherWithAuthedApiCall
import com.zalririx.sdk.internal.domains.Log
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import state.FlushPolicy
import stubs.zalririx.ZalririxBackend
import tracker.TrackerImpl
import tracker.TrackersManager
import java.lang.reflect.Proxy
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Journey history and transactions through the SDK's HistoricalDataProvider (HistoricalDataProviderImpl
 * over the journey and transaction adapters, as SdkModule wires it) against the backend stand-in:
 * a journey made by a tracker's check-in and check-out is watched for until it has its price, then
 * listed and fetched with its invoice.
 */
@RunWith(RobolectricTestRunner::class)
class HistoryJobsTest {

    /**
     * Started in setUp and stopped in tearDown, so each test's history contains only what that
     * test posts.
     */
    private lateinit var backend: ZalririxBackend
    /**
     * The same authorized client carries the provider's adapter calls, through retrofit, and the
     * test's own posts.
     */
    private lateinit var client: OkHttpClient
    private lateinit var history: HistoricalDataProviderImpl
    private val logSink = object : LogSink {
        override fun log(log: Log) {}
    }

    /** A stand-in for [T] whose calls do nothing. */
    private inline fun <reified T> inert(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                else -> null
            }
        } as T

    @Before
    fun setUp() {
        backend = ZalririxBackend.start(0)
        val tokenStorage = emptyTokenStorage()
        // Sign-in fills the token storage before the interceptor that reads it is built.
        backend.signInBySms(logSink, tokenStorage, "+41791114444")
        client = OkHttpClient.Builder().addInterceptor(TokenAuthInterceptor(logSink, tokenStorage, AuthConfig())).build()
        // Retrofit over the authorized client, so the adapters send the same token as post.
        val authorized = backend.retrofit(client)
        // No tracker runs on this device: the journey state machine stays where it starts.
        val journeyState = JourneyStateManager(
            TrackerImpl(inert<TrackersManager>(), inert<ServerClock>(), logSink), FlushPolicy(),
            Handler(Looper.getMainLooper()), inert<FlushingScheduler>()
        )
        history = HistoricalDataProviderImpl(
            logSink, JourneyHttpAdapter(authorized), TransactionsAdapter(authorized), JourneyQueryOptionsApplier(), journeyState
        )
    }

    @After
    fun tearDown() = backend.stop()

    private fun post(path: String, json: String): String =
        client.newCall(Request.Builder().url(backend.baseUrl() + path)
            .post(json.toRequestBody("application/json".toMediaType())).build()).execute().use {
            // A non-success status fails here, before any parsing; use closes the response once
            // the body has been read.
            assertTrue(it.isSuccessful)
            it.body!!.string()
        }

    /**
     * A tracker checked in at Bern; with a position it reports that position and checks out there,
     * else it stays open.
     */
    private fun tracker(checkOutAt: DoubleArray?): TrackerId {
        // The v4 create returns the tracker's id, and the v2 event-batch path then addresses that
        // id with the same trackingToken.
        val tracker = JsonParser.parseString(post("v4/users/me/trackers",
            """{"checkInStationId":"8507000","trackingToken":"token-1"}""")).asJsonObject.get("id").asString
        val now = System.currentTimeMillis()
        // Timestamps one and two minutes after now place the position before the checkout, so the
        // trip ends at the given point.
        if (checkOutAt != null) post("v2/users/me/trackers/$tracker/eventBatches?trackingToken=token-1", """[
            {"type":"position","timestamp":${now + 60_000},"position":{"type":"Point","coordinates":[${checkOutAt[0]},${checkOutAt[1]}]}},
            {"type":"checkout","timestamp":${now + 120_000},"reason":"userAction"}]""")
        return TrackerId.create(tracker)
    }

    /**
     * The default 10 s watch ends well before the 15 s poll below gives up; if onDone never
     * arrives, !! fails the test.
     */
    private fun watch(trackerId: TrackerId, millis: Long = 10_000): Pair<List<JourneyV3>, Status> {
        val seen = mutableListOf<JourneyV3>()
        val done = LinkedBlockingQueue<Status>()
        history.watchForJourney(trackerId, JourneyDetailLevel.JOURNEY_DETAILS_AND_PRICE, Duration.ofMillis(millis),
            object : HistoricalDataProvider.WatchJourneyV3Listener {
                // Every update is kept, so the last entry is the latest journey reported.
                override fun onJourneyDataChanged(journey: JourneyV3) { seen += journey }
                override fun onDone(status: Status) { done += status }
            })
        return Pair(seen, done.poll(15, TimeUnit.SECONDS)!!)
    }

    /** Runs one provider call and returns what reached the dispatcher's onResult (fails on any other callback). */
    private inline fun <reified D : DispatcherWithAuthedApiCall<*>, T> result(start: (D) -> Unit): T {
        val results = LinkedBlockingQueue<Pair<String, Any?>>()
        // Every callback except hashCode and equals is queued as its name and first argument;
        // those two are answered so that the proxy behaves as an ordinary object.
        val dispatcher = Proxy.newProxyInstance(D::class.java.classLoader, arrayOf(D::class.java)) { proxy, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                else -> results.add(Pair(method.name, args?.firstOrNull())).let { null }
            }
        } as D
        start(dispatcher)
        // Waits up to 10 s for the first callback; no callback fails through !!, and any callback
        // other than onResult fails the next assertion.
        val (name, value) = results.poll(10, TimeUnit.SECONDS)!!
        assertEquals("onResult", name)
        // The caller's type argument is trusted here; a mismatch surfaces only where the value is
        // used.
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    @Test
    fun journeyWatchedUntilPricedThenListedWithItsInvoice() {
        // The checkout is away from the check-in position, so the backend can make a priced
        // journey.
        val trackerId = tracker(doubleArrayOf(7.46550, 46.96760)) // checked out at Bern Wankdorf
        val (seen, status) = watch(trackerId)
        assertEquals(Status.JOURNEY_DATA_PROVIDED, status)
        // The last update must already carry the raw price that the watch was waiting for.
        val journey = seen.last()
        assertNotNull(journey.priceInfo.rawPrice)

        val page = result<HistoricalDataProvider.GetJourneyV3sDispatcher, PagedContainer<JourneyV3>> {
            history.getJourneyV3s(Page.create(20, null), it)
        }
        // The fresh backend holds only this journey, so there is exactly one item and no next
        // page.
        assertEquals(listOf(journey.id), page.items.map { it.id })
        assertNull(page.nextPage)
        val byId = result<HistoricalDataProvider.GetJourneyV3ByIdDispatcher, JourneyV3> { history.getJourneyV3ById(journey.id, it) }
        // Fetching by id returns the same journey, checked by its number of legs.
        assertEquals(journey.legs.size, byId.legs.size)

        val invoices = result<HistoricalDataProvider.GetTransactionsDispatcher, PagedContainer<Transaction>> {
            history.getTransactions(Page.create(20, null), it)
        }
        // The priced journey produces one invoice whose single item points back to that journey.
        val invoice = invoices.items.single() as InvoiceTransaction
        assertEquals(journey.id, (invoice.items().single() as JourneyInvoiceItem).journeyId())
        val again = result<HistoricalDataProvider.GetTransactionByIdDispatcher, Transaction> { history.getTransactionById(invoice.id(), it) }
        // Fetched again by its id, the invoice is still OPEN.
        assertEquals(Transaction.Status.OPEN, (again as InvoiceTransaction).status())
    }

    @Test
    fun watchEndsWhenNoJourneyWillComeAndKeepsPollingWhileItIsNotMadeYet() {
        // Checked out where it checked in: the backend says no journey will exist.
        assertEquals(Status.JOURNEY_WILL_NOT_EXIST, watch(tracker(doubleArrayOf(7.43911, 46.94901))).second)
        // Still open: "not made yet" keeps the watch polling until its time is up.
        val (seen, status) = watch(tracker(null), 2_500)
        // 2_500 ms keeps this wait short; TIMEOUT with no update means that polling found nothing
        // before the limit.
        assertEquals(Status.TIMEOUT, status)
        assertTrue(seen.isEmpty())
    }
}
