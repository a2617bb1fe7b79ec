/*
 * Exercises the customer account through CustomerAccountRepositoryImpl, which pairs a Retrofit API
 * built by BackendFixture with a local data source on the Robolectric application context. Before
 * each test, backend.signIn fetches and saves the app token. After each test, backend.close stops
 * the servers and clears the URL properties. The fixture's mutable userToken decides which user
 * the "token" header names, so a test switches users just by reassigning it. Use cases run
 * synchronously under blockingGet because every fixture scheduler is trampoline. Failures are
 * checked through the fixture's ExceptionFactory, which keeps the HTTP status as the code.
 */
package app.repository

import app.customeraccount.api.CustomerAccountApiImpl
import app.customeraccount.local.LocalCustomerAccountDataSourceImpl
import app.customeraccount.usecase.GetOrdersUseCase
import app.customeraccount.usecase.GetProfileUseCase
import app.customeraccount.usecase.RefreshProfileUseCase
import calsara.login.accessTokenFor
import calsara.login.accessTokenOfTheSignedInUser
import calsara.login.revoke
import exception.ExceptionWithCode
import app.gtc.GtcRepositoryImpl
import app.prefs.CalsaRaRepository
import app.gtc2.AcceptGtcUseCase
import app.gtc2.GetCurrentGtcUseCase
import app.subscription.LoadSubscriptions
import app.subscription.storage.SubscriptionStorageImpl
import app.subscription2.RemoteSubscriptionSource
import ch.bls.vbe.domain.model.customeraccount.profile.Gender
import ch.bls.vbe.domain.model.customeraccount.profile.traveller.CreateDalriRenRequest
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.utils.RxCalsaRaClient
import org.joda.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import user.state.UserState
import user.state.UserStateChecker

/** The customer account through its repository and use cases. */
@RunWith(RobolectricTestRunner::class)
class CustomerAccountTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Each test instance builds its own fixture, so the backend, the login service and the
     * signed-in user are set up anew for every test method.
     */
    private val backend = BackendFixture(context)
    /**
     * The one repository that all use cases in a test wrap, so a profile stored by one use case is
     * what getProfile and observeProfile read back in the same test.
     */
    private val account = CustomerAccountRepositoryImpl(
        CustomerAccountApiImpl(backend.service()), LocalCustomerAccountDataSourceImpl(context, backend.gson))

    @Before
    fun setUp() = backend.signIn()

    @After
    fun tearDown() = backend.close()

    /** The profile is refreshed and kept locally; the subscriptions are loaded and cached. */
    @Test
    fun profileRefreshAndSubscriptionSync() {
        // Replaces the fixture's default token with the token of the user signed in by e-mail, so
        // both the profile and the subscriptions below come from that user's data.
        backend.userToken = backend.login.run { signInAs("anna@example.org"); accessTokenOfTheSignedInUser() }
        // Nothing has been stored locally before the first refresh, so getProfile returns null
        // here.
        assertNull(account.getProfile())
        // The use case is called like a function (its invoke operator) and its Single is blocked
        // on; reading the same name back on the next line shows that the refresh also stores the
        // profile.
        val profile = RefreshProfileUseCase(account, backend.schedulers, backend.errors)().blockingGet()
        assertEquals("Anna Muster", profile.fullName)
        assertEquals("Anna Muster", account.getProfile()!!.fullName)

        val subscriptions = SubscriptionRepositoryImpl(
            RemoteSubscriptionSource(backend.service(), backend.gson), SubscriptionStorageImpl(context, backend.gson))
        // The ids are compared as lists, so the cache must hold the loaded subscriptions in the
        // same order as the load returned them.
        val loaded = LoadSubscriptions(subscriptions, backend.schedulers, backend.errors).loadValidSubscriptions().blockingGet()
        assertTrue(loaded.any { it.subscriptionId == "ABO-1001" })
        assertEquals(loaded.map { it.subscriptionId }, subscriptions.getCachedSubscriptions().map { it.subscriptionId })

        // logout drops the locally kept profile, which is why getProfile is null again.
        account.logout()
        assertNull(account.getProfile())
    }

    /** The current GTC is fetched and accepted; the purchase gate (UserStateChecker) asks for it until then. */
    @Test
    fun gtcFetchAndAccept() {
        val getCurrentGtc = GetCurrentGtcUseCase(GtcRepository(GtcRepositoryImpl(backend.service())), backend.schedulers, backend.errors)
        // Only the two checks in gtcChecks are run, so the gate can report just the profile and
        // GTC states.
        val gate = UserStateChecker(GetProfileUseCase(account), RxCalsaRaClient(CalsaRaRepository(context)), backend.schedulers,
            getCurrentGtc, backend.errors)
        val gtcChecks = listOf(UserStateChecker.StateCheck.LOCAL_PROFILE, UserStateChecker.StateCheck.GTC_AGREEMENT)
        // Expected sequence: with no stored profile the gate reports NoLocalProfile; after a
        // refresh it reports LatestGtcNotAccepted; after accepting and refreshing again it reports
        // ConditionsFullySatisfied.
        assertEquals(UserState.NoLocalProfile, gate.check(gtcChecks).blockingGet())
        val refresh = RefreshProfileUseCase(account, backend.schedulers, backend.errors)
        refresh().blockingGet()
        assertEquals(UserState.LatestGtcNotAccepted, gate.check(gtcChecks).blockingGet())

        val gtc = getCurrentGtc.getCurrentGtc().blockingGet()
        // Accepts exactly the version that the backend reports as current; both the returned
        // profile and the observed profile must then carry that version.
        val accepted = AcceptGtcUseCase(account, backend.schedulers, backend.errors).acceptGtc(gtc.version).blockingGet()
        assertTrue(accepted.hasAcceptedLatestGtc)
        assertEquals(gtc.version, account.observeProfile().blockingGet().acceptedGtcVersion)
        // The gate is checked only after a fresh profile load, so its answer rests on the profile
        // as the backend now reports it.
        refresh().blockingGet()
        assertEquals(UserState.ConditionsFullySatisfied, gate.check(gtcChecks).blockingGet())
    }

    /** A co-traveller is added, edited and deleted. */
    @Test
    fun coTravellersAddEditDelete() {
        // The id is left empty for adding; the edit below reuses this request with the id the
        // backend assigned.
        val request = CreateDalriRenRequest("", "Leo", "Muster", LocalDate(2015, 5, 1), "🙂", Gender.MALE,
            listOf(ReductionCode.JUNIORKARTE))
        // single fails unless exactly one returned traveller is named Leo.
        val added = account.addDalriRen(request).blockingGet().single { it.firstName == "Leo" }

        val edited = account.registerDalriRen(request.copy(id = added.id, firstName = "Leon")).blockingGet()
        assertTrue(edited.any { it.id == added.id && it.firstName == "Leon" })

        // deleteDalriRen is a Completable; afterwards the observed profile must no longer list the
        // deleted id.
        account.deleteDalriRen(added.id).blockingAwait()
        assertFalse(account.observeProfile().blockingGet().travellers.any { it.id == added.id })
    }

    /**
     * Each user signed in at the login stand-in has an account of their own, begun from the stand-in's
     * user info; a token the stand-in did not issue, or has revoked, is refused.
     */
    @Test
    fun eachSignedInUserHasTheirOwnAccount() {
        val refresh = RefreshProfileUseCase(account, backend.schedulers, backend.errors)
        // Keeps the fixture's default token so the test can switch back to this user later.
        val anna = backend.userToken!!
        account.addDalriRen(CreateDalriRenRequest("", "Leo", "Muster", LocalDate(2015, 5, 1), "🙂", Gender.MALE, listOf())).blockingGet()

        // Ben signs in after Anna on the same phone.
        account.logout()
        // logout first clears this user's local profile, so the refresh for the newly issued token
        // cannot reuse it.
        backend.userToken = backend.login.accessTokenFor("user-2", "Ben", "Beispiel", "ben@example.org")
        val ben = refresh().blockingGet()
        assertEquals("Ben Beispiel", ben.fullName)
        // The Leo added under the first token must not appear in the second user's account.
        assertTrue(ben.travellers.isEmpty())

        backend.userToken = anna
        // Back on the first token, the co-traveller added at the start is returned again; accounts
        // are therefore kept per token on the backend, not in local storage.
        val again = refresh().blockingGet()
        assertEquals("Anna Muster", again.fullName)
        assertEquals(listOf("Leo"), again.travellers.map { it.firstName })

        backend.login.revoke(anna)
        // Both a revoked token and a token never issued fail with code 401, the HTTP status kept
        // by the fixture's error factory.
        refresh().test().assertError { it is ExceptionWithCode && it.code == 401 }
        backend.userToken = "made-up-token"
        refresh().test().assertError { it is ExceptionWithCode && it.code == 401 }
    }

    /** Orders in a date range (none bought yet in a fresh backend). */
    @Test
    fun ordersOfADateRange() {
        // Range runs from one month ago to today; orders may be null, and orEmpty counts a null
        // list as zero orders.
        val page = GetOrdersUseCase(account, backend.schedulers, backend.errors)(LocalDate.now().minusMonths(1), LocalDate.now())
            .blockingGet()
        assertEquals(0, page.orders.orEmpty().size)
    }
}
