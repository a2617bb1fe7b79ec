/*
 * Test helpers that build a Retrofit aimed at the backend replacement, hand out an emptied token
 * storage, and carry an SMS sign-in through to success. signInBySms builds the authenticator and
 * waits for the listener to report that it is awaiting a code. It then sends the code that the
 * backend recorded for the phone and waits for the success callback. The two waits must happen in
 * that order, because the code exists only once the request step has run.
 */
package auth

import adapters.https.UserCreationApiClient
import android.content.Context
import android.content.SharedPreferences
import app.auth.SharedPrefsTokenStorage
import app.auth.gsonConverterFactory
import app.logging.LogSink
import com.zalririx.sdk.api.domains.Language
import com.zalririx.sdk.api.services.authentication.AuthenticationError
import com.zalririx.sdk.api.services.authentication.SmsAuthenticator
import okhttp3.OkHttpClient
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import stubs.zalririx.ZalririxBackend
import tracker.PreferencesProvider
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Test helper: a Retrofit with the SDK's Gson on the tracking SDK's backend replacement. */
fun ZalririxBackend.retrofit(client: OkHttpClient = OkHttpClient()): Retrofit =
    Retrofit.Builder().addConverterFactory(gsonConverterFactory()).baseUrl(baseUrl()).client(client).build()

/** Test helper: the SDK's token storage on plain preferences, emptied. */
internal fun emptyTokenStorage(): SharedPrefsTokenStorage {
    // Each call returns the same named preferences file, so any earlier tokens would still be
    // there without the clear below.
    val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("sdk-tokens", Context.MODE_PRIVATE)
    // commit writes synchronously, so the file is empty before the storage is built on it; apply
    // could still be pending at that point.
    prefs.edit().clear().commit()
    // The provider always hands back this one cleared instance, so the storage and the test see
    // the same preferences.
    return SharedPrefsTokenStorage(object : PreferencesProvider {
        override fun getPreferences(): SharedPreferences = prefs
    })
}

/** Test helper: signs [phone] in by SMS through the SDK's authenticator, reading the code from the backend replacement. */
internal fun ZalririxBackend.signInBySms(logSink: LogSink, tokenStorage: SharedPrefsTokenStorage, phone: String) {
    // There are two latches, one per phase: awaiting is released when the code step is reached,
    // and done is released on success.
    val awaiting = CountDownLatch(1)
    val done = CountDownLatch(1)
    val listener = object : SmsAuthenticator.Listener {
        override fun onRequesting(phoneNumber: SmsAuthenticator.PhoneNumber) {}
        // The requested flag is ignored, so any awaiting-code callback releases the first wait.
        override fun onAwaitingCode(requested: Boolean) = awaiting.countDown()
        override fun onValidatingCode(smsCode: SmsAuthenticator.SmsCode) {}
        override fun onSuccess() = done.countDown()
        // Any failure throws an AssertionError carrying the error's text, instead of leaving a
        // latch to time out silently.
        override fun onFailure(error: AuthenticationError) = throw AssertionError(error.toString())
    }
    // Nothing after construction starts the phone step, so the wait below relies on onAwaitingCode
    // arriving once the authenticator exists.
    val authenticator = SmsAuthenticatorImpl(
        SmsAuthenticator.PhoneNumber.create(phone), listener, logSink,
        UserCreationApiClient(retrofit()), "device-1", tokenStorage, true, Language.of("en")
    )
    // await returns false after 10 seconds without a countdown, and assertTrue then fails the
    // test.
    assertTrue(awaiting.await(10, TimeUnit.SECONDS))
    // lastOtpFor reads the code the backend issued for this phone, which is why it can only run
    // after the awaiting phase.
    authenticator.sendAuthRequest(SmsAuthenticator.SmsCode.create(lastOtpFor(phone)))
    assertTrue(done.await(10, TimeUnit.SECONDS))
}
