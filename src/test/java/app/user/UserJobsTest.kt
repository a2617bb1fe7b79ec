/*
 * Runs UserServiceImpl against a locally started backend after an SMS sign-in, over a Retrofit
 * client whose TokenAuthInterceptor adds the stored token to each request. Every service call
 * takes a dispatcher interface. dispatch builds a Proxy for it that records the callback name and
 * argument and releases a latch; result also requires that callback to be onResult. Client options
 * arrive through a listener into a list, which the test polls because the listener runs after
 * onResult. passErrors checks both a refusal thrown before any request and the onNotFound callback
 * for an unknown pass.
 */
package app.user

import adapters.https.AuthorizedUserClient
import adapters.https.UserCreationApiClient
import app.auth.gsonConverterFactory
import app.auth2.TokenAuthInterceptor
import app.auth3.AuthConfig
import app.logging.LogSink
import auth.emptyTokenStorage
import auth.retrofit
import auth.signInBySms
import com.zalririx.sdk.api.domains.Language
import com.zalririx.sdk.api.domains.Page
import com.zalririx.sdk.api.domains.PagedContainer
import com.zalririx.sdk.api.domains.UserClientOption
import com.zalririx.sdk.api.domains.pass.Pass
import com.zalririx.sdk.api.domains.pass.TariffPass
import com.zalririx.sdk.api.domains.pass.tariff.TariffId
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.zalririx.sdk.api.domains.user.PushToken
import com.zalririx.sdk.api.domains.user.UserDetails
import com.zalririx.sdk.api.domains.user.payment.PaymentMethod
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodDraft
import com.zalririx.sdk.api.domains.user.payment.PaymentProfile
import com.zalririx.sdk.api.domains.user.payment.PaymentProviderType
import com.zalririx.sdk.api.services.User
import com.zalririx.sdk.api.services.UserPayments
import com.zalririx.sdk.api.services.authentication.AuthenticationError
import com.zalririx.sdk.api.services.authentication.SmsAuthenticator
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.api.utils.DispatcherWithAuthedApiCall
import com.zalririx.sdk.internal.domains.Log
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import stubs.zalririx.ZalririxBackend
import java.lang.reflect.Proxy
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The signed-in user's jobs through the SDK's User service (UserServiceImpl over the authorized
 * HTTP client, as SdkModule wires it) against the backend stand-in: user details, push token,
 * passes added and removed, payment profiles and methods, the active profile.
 */
@RunWith(RobolectricTestRunner::class)
class UserJobsTest {

    /**
     * Started per test on a system-chosen port and stopped in tearDown.
     */
    private lateinit var backend: ZalririxBackend
    private lateinit var user: UserServiceImpl
    /**
     * Each onClientOptions call appends one set; the first test expects exactly one set after the
     * user details fetch.
     */
    private val clientOptions = mutableListOf<Set<UserClientOption>>()
    private val logSink = object : LogSink {
        override fun log(log: Log) {}
    }

    @Before
    fun setUp() {
        backend = ZalririxBackend.start(0)
        val tokenStorage = emptyTokenStorage()
        // Leaves a token in tokenStorage, which the interceptor below attaches to every user
        // request.
        backend.signInBySms(logSink, tokenStorage, "+41791112222")
        val authorized = backend.retrofit(OkHttpClient.Builder()
            .addInterceptor(TokenAuthInterceptor(logSink, tokenStorage, AuthConfig())).build())
        val optionsListener = object : ClientOptionsListener {
            override fun onClientOptions(clientOptions: Set<UserClientOption>) {
                this@UserJobsTest.clientOptions += clientOptions
            }
        }
        // Additional communities are not checked here, so this listener ignores them.
        val communitiesListener = object : AdditionalCommunitiesListener {
            override fun onAdditionalCommunities(communityIds: List<CommunityId>) {}
        }
        // Gets the same token storage as the interceptor, plus the two listeners above.
        user = UserServiceImpl(AuthorizedUserClient(authorized), tokenStorage, optionsListener, listOf(communitiesListener))
    }

    @After
    fun tearDown() = backend.stop()

    /** What reached a dispatcher: the onResult value, or the name of the other callback called. */
    private class Outcome(val result: Any?, val callback: String)

    /**
     * Runs one service call with a dispatcher of type [D] that records onResult or whichever other
     * callback (onNotFound, onAuthError, ...) the service chose.
     */
    private inline fun <reified D : DispatcherWithAuthedApiCall<*>> dispatch(start: (D) -> Unit): Outcome {
        // Released by the first callback the service calls on the proxy.
        val latch = CountDownLatch(1)
        var outcome: Outcome? = null
        val dispatcher = Proxy.newProxyInstance(D::class.java.classLoader, arrayOf(D::class.java)) { proxy, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                "toString" -> "dispatcher"
                else -> {
                    // For onResult the value is its first argument; for any other callback it is
                    // the first argument if there is one, else null. A later callback would
                    // overwrite outcome, but the latch is already open by then.
                    outcome = Outcome(if (method.name == "onResult") args!![0] else args?.firstOrNull(), method.name)
                    latch.countDown()
                    null
                }
            }
        } as D
        start(dispatcher)
        // Fails the test if no callback arrives within 10 seconds.
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        return outcome!!
    }

    /**
     * The cast to T is unchecked, so a wrong T only fails where the value is used.
     */
    private inline fun <reified D : DispatcherWithAuthedApiCall<*>, T> result(start: (D) -> Unit): T {
        val outcome = dispatch(start)
        assertEquals("onResult", outcome.callback)
        @Suppress("UNCHECKED_CAST")
        return outcome.result as T
    }

    @Test
    fun userDetailsPushTokenPassesAndPaymentProfiles() {
        val details = result<User.GetUserDetailsDispatcher, UserDetails> { user.getUserDetails(it) }
        assertEquals("+41791112222", details.phone())
        // A successful fetch hands the client options on to the listener, right after onResult.
        val until = System.currentTimeMillis() + 5_000
        // Polls every 10 ms for up to 5 seconds, because the listener can run just after the latch
        // has released the test.
        while (clientOptions.isEmpty() && System.currentTimeMillis() < until) Thread.sleep(10)
        assertEquals(1, clientOptions.size)
        // The plain generic interface works as the proxy type, since it is an interface too.
        assertEquals(Unit, result<DispatcherWithAuthedApiCall<Unit>, Unit> {
            user.updatePushNotificationToken(PushToken("fcm-token-2"), it)
        })

        // A pass added shows up in the list as the same kind of pass, and is gone once removed.
        val created = result<User.CreatePassDispatcher, Pass> {
            // The pass has no id yet; the backend assigns one, which the next line checks.
            user.createPass(TariffPass.create(TariffId.create("T-CH-halbtax"), ClassLevel.SECOND, null, null), it)
        }
        assertNotNull(created.id())
        val listed = result<User.GetPassesDispatcher, PagedContainer<Pass>> { user.getPasses(Page.create(20, null), it) }
        // The cast makes the test fail if the listed pass comes back as a different kind of pass.
        assertEquals(created.id(), (listed.items.single() as TariffPass).id)
        assertEquals(Unit, result<User.DeletePassDispatcher, Unit> { user.deletePass(created.id()!!, it) })
        // Once the pass is deleted, the same first page of 20 comes back empty.
        assertTrue(result<User.GetPassesDispatcher, PagedContainer<Pass>> { user.getPasses(Page.create(20, null), it) }.items.isEmpty())

        // Payment profile by name and tags, a method added to it, then set active.
        val profile = result<UserPayments.CreatePaymentProfileDispatcher, PaymentProfile> {
            user.createPaymentProfile("business", setOf("work"), it)
        }
        val method = result<UserPayments.CreatePaymentMethodDispatcher, PaymentMethod> {
            // The method is created on the new profile, so the profile list should show exactly
            // this method id under it.
            user.createPaymentMethod(profile.id(), PaymentMethodDraft.Twint("twint-alias-5678", PaymentProviderType.DATATRANS), it)
        }
        val profiles = result<UserPayments.GetPaymentProfilesDispatcher, List<PaymentProfile>> { user.getPaymentProfiles(it) }
        assertEquals(listOf(method.id.value()),
            profiles.single { it.id() == profile.id() }.billingAccount().ownerInfo()!!.paymentMethods().map { it.id.value() })
        // Only the onResult callback matters here; the profile it returns is not used.
        result<UserPayments.ActivePaymentProfileDispatcher, PaymentProfile> { user.setActivePaymentProfile(profile.id(), it) }
        val active = result<UserPayments.ActivePaymentProfileDispatcher, PaymentProfile> { user.getActivePaymentProfile(it) }
        assertEquals(profile.id(), active.id())
    }

    @Test
    fun passErrors() {
        // A pass that already has an id is refused before any request.
        val withId = TariffPass.ofInternal("pass-1", TariffId.create("T-CH-halbtax"), ClassLevel.SECOND, null, null, null)
        // createPass must throw straight away. The dispatcher fails the test if the service
        // reaches any callback instead.
        try {
            user.createPass(withId, dispatcherNeverCalled())
            throw AssertionError("createPass accepted a pass with an id")
        } catch (expected: RuntimeException) {
            assertTrue(expected.message!!.contains("ID is already set"))
        }
        // Removing a pass the user does not have is reported as not found.
        assertEquals("onNotFound", dispatch<User.DeletePassDispatcher> { user.deletePass("no-such-pass", it) }.callback)
    }

    /**
     * Every call on this proxy, including equals and hashCode, throws an AssertionError.
     */
    private fun dispatcherNeverCalled(): User.CreatePassDispatcher =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(User.CreatePassDispatcher::class.java)) { _, method, _ ->
            throw AssertionError("dispatcher called: ${method.name}")
        } as User.CreatePassDispatcher
}
