/*
 * Drives a full sign-up by phone against a local ZalririxBackend. setUp first clears the SDK
 * singletons, then starts the backend, sets the api and sts URL properties to it, and initializes
 * WorkManager once per process. The test wires the app's Retrofit service, repository and use
 * cases by hand, requests a code for an unknown phone and verifies it with the code the backend
 * last issued. It then idles the main looper before reading the authenticated state. tearDown
 * clears the singletons and properties again.
 */
package app.auth.sms

import android.content.Context
import android.content.SharedPreferences
import androidx.work.Configuration
import androidx.work.WorkManager
import app.auth.error.AuthError
import app.checkin.api.CheckInApiImpl
import app.checkin.usecase.CreateUserUseCase
import app.checkin.usecase.RequestOtpUseCase
import app.repository.CheckInRepository
import app.rx.schedulers.SchedulerProvider
import ch.bls.vbe.data.remote.checkin.ZalririxService
import checkin.DrateRioStorage
import com.zalririx.sdk.api.ZalririxSdk
import com.zalririx.sdk.api.ZalririxSdkBuilder
import com.zalririx.sdk.api.http.OpenIdConnectAuthorizationStyle
import com.zalririx.sdk.api.oidc.ClientId
import com.zalririx.sdk.internal.domains.AppDomain
import com.zalririx.sdk.internal.domains.AppName
import exception.ExceptionFactory
import exception.ExceptionWithCode
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import app.auth.gsonConverterFactory
import stubs.zalririx.ZalririxBackend
import tracker.PreferencesProvider
import java.net.URL
import java.util.concurrent.TimeUnit

/**
 * Zalririx onboarding by phone and SMS code through SmsAuthenticator2, as the app joins it
 * (CreateUserUseCase / RequestOtpUseCase over CheckInRepository, CheckInApiImpl and the Retrofit
 * ZalririxService; the SDK built by ZalririxSdkBuilder), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SmsSignInJobTest {

    private lateinit var backend: ZalririxBackend

    /**
     * Trampoline runs every Rx stage on the calling thread, so blockingGet and blockingAwait
     * return only once the work has finished.
     */
    private val schedulers = object : SchedulerProvider {
        override fun io() = Schedulers.trampoline()
        override fun ui() = Schedulers.trampoline()
        override fun computation() = Schedulers.trampoline()
    }

    // The app's CrashlyticsErrorMapper needs Firebase and maps codes only for zalririx.com hosts;
    // here an unknown phone (404) is told apart as it does for the real host.
    private val exceptions = object : ExceptionFactory {
        // Any other failure, including one that is not an HTTP error, maps to UnknownError.
        override fun create(error: Throwable): ExceptionWithCode =
            if (error is HttpException && error.code() == 404) AuthError.UserNotExistError else AuthError.UnknownError
    }

    /**
     * Stores nothing and always reports the step as not performed.
     */
    private val storage = object : DrateRioStorage {
        override fun saveToken(token: String) {}
        override fun isDrateRioPerformed() = false
        override fun getLastSentToken() = ""
        override fun setDrateRioPerformed(isPerformed: Boolean) {}
    }

    @Before
    fun setUp() {
        // Runs before the URL properties are set, so no SDK instance left by an earlier test
        // survives into this one.
        forgetSdk()
        backend = ZalririxBackend.start(0)
        System.setProperty("zalririx.api.url", backend.baseUrl())
        System.setProperty("zalririx.sts.url", backend.stsUrl())
        // WorkManager may be initialized only once per process; the guard lets several tests share
        // it.
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(RuntimeEnvironment.getApplication(), Configuration.Builder().build())
        }
    }

    /** The SDK and its component are kept once per process; other tests build their own against their own backend. */
    private fun forgetSdk() {
        // Field.set with a null target works here because both fields are static; setAccessible
        // reaches the private fields.
        Class.forName("app.sdk.SdkFactory").getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        Class.forName("app.di2.ZalririxSdkComponentHolder").getDeclaredField("zalririxSdkComponent")
            .apply { isAccessible = true }.set(null, null)
    }

    @After
    fun tearDown() {
        forgetSdk()
        backend.stop()
        // Cleared so that later tests do not inherit the URLs of a stopped backend.
        System.clearProperty("zalririx.api.url")
        System.clearProperty("zalririx.sts.url")
    }

    private fun sdk(): ZalririxSdk {
        val context = RuntimeEnvironment.getApplication()
        // The provider returns this same instance on every call.
        val prefs = context.getSharedPreferences("sdk-preferences", Context.MODE_PRIVATE)
        return ZalririxSdkBuilder(context = context, sharedPreferencesProvider = object : PreferencesProvider {
            override fun getPreferences(): SharedPreferences = prefs
        }).apply {
            appDomain(AppDomain.of("test"))
            appName(AppName.of("vbe-test"))
            // The app signs in with OpenID Connect at the STS.
            authorizationStyle(OpenIdConnectAuthorizationStyle(ClientId("vbe-app"), URL(backend.stsUrl())))
        }.build()
    }

    @Test
    fun newPhoneNumberSignsUpWithTheSmsCode() {
        // The app's service on the backend root, with Gson and RxJava2 adapters and no token
        // interceptor.
        val service = Retrofit.Builder().baseUrl(backend.baseUrl())
            .addConverterFactory(gsonConverterFactory())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(ZalririxService::class.java)
        val checkIn = CheckInRepository(CheckInApiImpl(service), storage)
        val authenticator = SmsAuthenticator2(
            sdk(),
            CreateUserUseCase(checkIn, schedulers, exceptions),
            RequestOtpUseCase(checkIn, schedulers, exceptions)
        )
        // A freshly built SDK with no stored session starts out unauthenticated.
        assertFalse(authenticator.isAuthenticated)

        // Unknown phone: the user is created, then the code requested again.
        val phone = "+41795550101"
        // The returned template must be passed back to verifySmsOtp together with the code.
        val template = authenticator.requestSmsOtp2(phone).blockingGet()
        // lastOtpFor supplies the issued code, so no SMS is read; blockingAwait returns false on
        // timeout, which fails the assert.
        assertTrue(authenticator.verifySmsOtp(backend.lastOtpFor(phone), template)
            .blockingAwait(10, TimeUnit.SECONDS))

        // Drains the tasks posted to the main looper before isAuthenticated is read, so work
        // queued there during verification has run.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(authenticator.isAuthenticated)
        // Logs out so the session does not outlive the test.
        authenticator.logout()
    }
}
