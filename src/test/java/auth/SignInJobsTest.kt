/*
 * Exercises sign-in against a locally started backend with the SDK's own classes:
 * SmsAuthenticatorImpl with UserCreationApiClient for one-time codes, SharedPrefsTokenStorage over
 * cleared shared preferences, AuthorizedUserClient behind TokenAuthInterceptor, and the STS HTTP
 * adapter for token exchange, refresh and revoke. Callbacks are turned into return values by
 * CountDownLatch waits of 10 seconds, through smsSignIn, userDetails, lastOtpId and await. Codes
 * are read from the backend with lastOtpFor rather than from a message. One test parses an STS
 * error body directly, without any request.
 */
package auth

import adapters.https.AuthorizedUserClient
import adapters.https.UserCreationApiClient
import org.robolectric.RuntimeEnvironment
import android.content.Context
import android.content.SharedPreferences
import api.ZalririxStsHttpAdapter
import app.auth.SharedPrefsTokenStorage
import app.auth.gsonConverterFactory
import app.auth2.TokenAuthInterceptor
import app.auth3.AuthConfig
import app.logging.LogSink
import com.zalririx.sdk.api.domains.Language
import com.zalririx.sdk.api.oidc.ClientId
import com.zalririx.sdk.api.oidc.IdPHint
import com.zalririx.sdk.api.oidc.OpenIdConnectAuthError
import com.zalririx.sdk.api.oidc.SubjectToken
import com.zalririx.sdk.api.services.authentication.AuthenticationError
import com.zalririx.sdk.api.services.authentication.SmsAuthenticator
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.https.model.sts.Oauth2TokenResponse
import com.zalririx.sdk.internal.domains.Log
import com.zalririx.sdk.internal.domains.user.UserDetailsImpl
import adapters.https.TokenService
import oidc.session.Audience
import okhttp3.OkHttpClient
import okhttp3.ResponseBody.Companion.toResponseBody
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
import stubs.zalririx.ZalririxBackend
import tracker.PreferencesProvider
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Sign-in jobs against the backend stand-in, through the classes the SDK wires for them
 * (sdk/di/SdkModule): SMS one-time code sign-in with UserCreationApiClient and the token storage,
 * authorized calls with TokenAuthInterceptor, and the STS token exchange, refresh and revoke.
 */
@RunWith(RobolectricTestRunner::class)
class SignInJobsTest {

    /**
     * Started per test on a system-chosen port and stopped in tearDown.
     */
    private lateinit var backend: ZalririxBackend
    /**
     * Rebuilt in setUp over the sdk-tokens preferences, so each test starts without a stored
     * token.
     */
    private lateinit var tokenStorage: SharedPrefsTokenStorage
    private val logSink = object : LogSink {
        override fun log(log: Log) {}
    }

    @Before
    fun setUp() {
        backend = ZalririxBackend.start(0)
        val prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("sdk-tokens", Context.MODE_PRIVATE)
        // commit writes the clear synchronously, so the storage never sees a token left from an
        // earlier run.
        prefs.edit().clear().commit()
        tokenStorage = SharedPrefsTokenStorage(object : PreferencesProvider {
            override fun getPreferences(): SharedPreferences = prefs
        })
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Builds a plain Retrofit client for a base URL; the default OkHttpClient adds no token.
     */
    private fun retrofit(baseUrl: String, client: OkHttpClient = OkHttpClient()): Retrofit =
        Retrofit.Builder().addConverterFactory(gsonConverterFactory()).baseUrl(baseUrl).client(client).build()

    /**
     * Builds a new client on each call, with an interceptor that reads the token from
     * tokenStorage.
     */
    private fun authorizedUserClient() = AuthorizedUserClient(
        retrofit(
            backend.baseUrl(),
            OkHttpClient.Builder().addInterceptor(TokenAuthInterceptor(logSink, tokenStorage, AuthConfig())).build()
        )
    )

    /** Records what the SMS authenticator tells its listener. */
    private class Recorder : SmsAuthenticator.Listener {
        val awaiting = CountDownLatch(1)
        val done = CountDownLatch(1)
        val failure = AtomicReference<AuthenticationError?>()
        override fun onRequesting(phoneNumber: SmsAuthenticator.PhoneNumber) {}
        // Also released by onFailure, so a failed code request does not leave the test waiting out
        // the timeout.
        override fun onAwaitingCode(requested: Boolean) = awaiting.countDown()
        override fun onValidatingCode(smsCode: SmsAuthenticator.SmsCode) {}
        override fun onSuccess() = done.countDown()
        // Stores the error, then opens both latches so whichever wait is pending returns.
        override fun onFailure(error: AuthenticationError) {
            failure.set(error)
            awaiting.countDown()
            done.countDown()
        }
    }

    /**
     * Creating the authenticator starts the code request. The helper waits for onAwaitingCode,
     * passes the code the backend issued for this phone through code, sends the result and waits
     * for success or failure.
     */
    private fun smsSignIn(phone: String, code: (String) -> String): Recorder {
        val recorder = Recorder()
        val authenticator = SmsAuthenticatorImpl(
            SmsAuthenticator.PhoneNumber.create(phone), recorder, logSink,
            UserCreationApiClient(retrofit(backend.baseUrl())), "device-1", tokenStorage,
            true, Language.of("en")
        )
        assertTrue(recorder.awaiting.await(10, TimeUnit.SECONDS))
        // code lets a caller change the issued code before it is sent; the callers shown pass it
        // on unchanged.
        authenticator.sendAuthRequest(SmsAuthenticator.SmsCode.create(code(backend.lastOtpFor(phone))))
        assertTrue(recorder.done.await(10, TimeUnit.SECONDS))
        return recorder
    }

    /**
     * Returns the user details or the error, whichever callback fired; the other value stays null.
     */
    private fun userDetails(): Pair<UserDetailsImpl?, ErrorResponseInternal?> {
        val latch = CountDownLatch(1)
        var details: UserDetailsImpl? = null
        var error: ErrorResponseInternal? = null
        authorizedUserClient().getUserDetails(object : HttpCallback<UserDetailsImpl>() {
            override fun onSuccess(response: UserDetailsImpl) {
                details = response
                latch.countDown()
            }

            override fun onFailure(errorResponse: ErrorResponseInternal) {
                error = errorResponse
                latch.countDown()
            }
        })
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        return details to error
    }

    @Test
    fun newPhoneNumberIsSignedUpWithSmsCodeAndTheTokenOpensTheAccount() {
        val recorder = smsSignIn("+41791234567") { it }

        assertNull(recorder.failure.get())
        // A successful sign-in stores the token that userDetails then authorizes with.
        assertNotNull(tokenStorage.loadToken())
        val (details, error) = userDetails()
        assertNull(error)
        assertEquals("+41791234567", details!!.phone())
    }

    @Test
    fun wrongCodeIsRefusedAndLeavesNoToken() {
        val recorder = Recorder()
        val authenticator = SmsAuthenticatorImpl(
            SmsAuthenticator.PhoneNumber.create("+41790000001"), recorder, logSink,
            UserCreationApiClient(retrofit(backend.baseUrl())), "device-1", tokenStorage,
            true, Language.of("en")
        )
        assertTrue(recorder.awaiting.await(10, TimeUnit.SECONDS))
        // Three wrong codes are allowed again; the fourth ends the sign-in.
        repeat(4) {
            // This code does not match the one the backend issued, so each attempt counts as
            // wrong.
            authenticator.verifyCode("otp:none:000000", "+41790000001")
            // Spaces the attempts so each reaches the server before the next.
            Thread.sleep(300)
        }
        assertTrue(recorder.done.await(10, TimeUnit.SECONDS))
        assertEquals(AuthenticationError.InvalidCredentials, recorder.failure.get())
        assertNull(tokenStorage.loadToken())
    }

    @Test
    fun tokenTheServerNoLongerKnowsIsClearedOn401() {
        // Stores a token the backend never issued, so the authorized call is answered with 401.
        tokenStorage.saveToken(
            com.zalririx.sdk.api.domains.user.UserAuthorizationToken.create("ut-unknown"),
            com.zalririx.sdk.api.domains.Instant.now()
        )
        val (details, error) = userDetails()
        assertNull(details)
        assertEquals(401, error!!.status)
        // The 401 also removes the stored token.
        assertNull(tokenStorage.loadToken())
    }

    @Test
    fun stsExchangesTheSmsCodeRefreshesAndRevokes() {
        val phone = "+41797654321"
        // The user exists once it has signed up by SMS; its next code is exchanged at the STS.
        smsSignIn(phone) { it }
        // The STS adapter runs on the backend's STS base URL, with no token interceptor.
        val sts = ZalririxStsHttpAdapter(retrofit(backend.stsUrl()))
        val clientId = ClientId("vbe-app")
        // Requesting the id also issues a new code, so the lastOtpFor call below returns that
        // newer code.
        val otpId = lastOtpId(phone)

        val exchanged = await<TokenService.TokenResult> { done ->
            sts.exchangeSubjectToken(
                SubjectToken("otp:$otpId:${backend.lastOtpFor(phone)}", SubjectToken.Type.SMS_OTP_TOKEN, IdPHint("zalririx")),
                Audience("https://aud.zalririx.com/vbe"), IdPHint("zalririx"), "device-1", clientId, done
            )
        }
        // The cast fails the test if the exchange returned anything other than TokenSuccess.
        val refreshToken = (exchanged as TokenService.TokenResult.TokenSuccess).accessToken.refreshToken

        val refreshed = await<TokenService.TokenResult> { sts.refreshAccessToken(refreshToken, clientId, it) }
        assertTrue(refreshed is TokenService.TokenResult.TokenSuccess)

        val revoked = await<TokenService.RevokeResult> { sts.revokeToken(refreshToken, clientId, it) }
        assertTrue(revoked is TokenService.RevokeResult.RevokeSuccess)

        // A revoked refresh token is refused.
        val refused = sts.refreshAccessTokenSync(refreshToken, clientId)
        assertTrue(refused is TokenService.TokenResult.TokenFailure)
    }

    @Test
    fun blockedUserErrorOfTheStsEndsTheSession() {
        val body = "{\"error\":\"user_blocked\",\"error_description\":\"Blocked\"}".toResponseBody()
        // Builds a 400 response around the JSON body and maps it as the adapter would, without any
        // network call.
        val result = Oauth2TokenResponse.responseToResult(retrofit2.Response.error(400, body))
        val error = (result as TokenService.TokenResult.TokenFailure).error
        assertEquals(OpenIdConnectAuthError.Type.BLOCKED_USER, error.type)
        // A blocked-user error has to be one that ends the session.
        assertTrue(error.isCausingLogout())
    }

    private fun lastOtpId(phone: String): String {
        // The template the server sent is "otp:<id>:_"; the authenticator fills in the code.
        val latch = CountDownLatch(1)
        val template = AtomicReference<String>()
        UserCreationApiClient(retrofit(backend.baseUrl())).requestOtp(phone, "device-1",
            object : HttpCallback<com.zalririx.sdk.internal.adapters.https.model.OTPResponse>() {
                override fun onSuccess(response: com.zalririx.sdk.internal.adapters.https.model.OTPResponse) {
                    template.set(response.tokenTemplate)
                    latch.countDown()
                }
                override fun onFailure(errorResponse: ErrorResponseInternal) = latch.countDown()
            })
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        // A template "otp:42:_" splits into otp, 42 and _, and the element at index 1, 42, is
        // returned.
        return template.get().split(":")[1]
    }

    /**
     * Hands call a callback that stores its value and releases the latch, then waits up to 10
     * seconds and returns the stored value.
     */
    private fun <T> await(call: ((T) -> Unit) -> Unit): T {
        val latch = CountDownLatch(1)
        val result = AtomicReference<T>()
        call {
            result.set(it)
            latch.countDown()
        }
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        return result.get()
    }
}
