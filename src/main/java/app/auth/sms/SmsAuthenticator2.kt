/*
 * Bridges an authentication SDK's state callbacks to Rx streams and runs an SMS one-time-password
 * sign-in. The class registers itself as the SDK's auth listener when built, and each Authorized
 * or Unauthorized state swaps the held session and unauthorized context and pushes true or false
 * to a subject. Sign-in runs in order: requestSmsOtp2 yields a token template, creating the user
 * first if the backend reports none, then verifySmsOtp fills that template with the code and
 * authenticates through the stored unauthorized context.
 */
package app.auth.sms

import ch.bls.vbe.domain.model.checkin.TokenTemplateResponse
import com.zalririx.sdk.api.ZalririxSdk
import com.zalririx.sdk.api.Session
import com.zalririx.sdk.api.oidc.IdPHint
import com.zalririx.sdk.api.oidc.OpenIdConnectAuthError
import com.zalririx.sdk.api.oidc.SubjectToken
import com.zalririx.sdk.api.oidc.TokenExpiry
import com.zalririx.sdk.api.oidc.TokenValidationListener
import com.zalririx.sdk.api.services.User
import com.zalririx.sdk.api.services.authentication.AuthState
import com.zalririx.sdk.api.services.authentication.UnauthorizedContext
import app.auth.error.AuthError
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import logging.Logger2
import io.reactivex.subjects.PublishSubject
import app.checkin.usecase.CreateUserUseCase
import app.checkin.usecase.RequestOtpUseCase

@Singleton
class SmsAuthenticator2 @Inject constructor(
    private val sdk: ZalririxSdk,
    private val createUser: CreateUserUseCase,
    private val requestOtp: RequestOtpUseCase
) : Function1<AuthState, Unit> {

    // Swiss German ("gsw") is sent as German
    val languageCode: String get() = Locale.getDefault().language.let { if (it == "gsw") "de" else it }

    /**
     * A PublishSubject keeps no value, so observeAuthentication prepends the current state itself
     * and changes made before a subscription are not replayed.
     */
    private val authenticationSubject = PublishSubject.create<Boolean>()
    /**
     * Set only while unauthorized and cleared on authorization, so verifySmsOtp errors at once
     * after sign-in.
     */
    private var unauthorizedContext: UnauthorizedContext? = null
    var session: Session? = null
        private set

    init {
        // The fields declared above are already initialized here, so a state delivered during
        // registration can update them.
        registerListener()
    }

    override fun invoke(p1: AuthState) {
        when (p1) {
            is AuthState.Authorized -> {
                onAuthorized(p1.session)
            }

            is AuthState.Unauthorized -> {
                onUnauthorized(p1.unauthorizedContext)
            }
        }
    }

    val user: User?
        get() = session?.user

    val isAuthenticated: Boolean
        get() = session != null

    fun logout() {
        session?.logout()
    }

    /**
     * startWith reads isAuthenticated when this method is called, not when a subscriber attaches;
     * BUFFER keeps every later change for slow consumers.
     */
    fun observeAuthentication(): Flowable<Boolean> {
        return authenticationSubject
            .toFlowable(BackpressureStrategy.BUFFER)
            .startWith(isAuthenticated)
    }

    /**
     * If the first request fails with UserNotExistError, the user is created and the request is
     * sent once more; any other error passes through unchanged, and the response is reduced to its
     * template string.
     */
    fun requestSmsOtp2(phoneNumber: String): Single<String> {
        return requestOtp.requestOtp(phoneNumber, sdk.deviceId)
            .onErrorResumeNext { error ->
                if (error == AuthError.UserNotExistError) {
                    createUserAndRequestOtp(phoneNumber)
                } else {
                    Single.error(error)
                }
            }
            .map { it.tokenTemplate }
    }

    fun verifySmsOtp(smsOtp: String, tokenTemplate: String): Completable {
        // The OTP fills the "_" placeholder of the token template
        val token = SubjectToken(
            tokenTemplate.replace("_", smsOtp),
            SubjectToken.Type.SMS_OTP_TOKEN,
            IdPHint("zalririx")
        )
        // Completes or fails through the listener callbacks, and uses the context from the
        // most recent Unauthorized state. Fails at once when there is no such context.
        return Completable.create { emitter ->
            val context = unauthorizedContext
                ?: return@create emitter.onError(IllegalStateException("No unauthorized context"))
            context.authenticateWithOpenIdConnect(
                token,
                object : TokenValidationListener {
                    override fun onValidating(subjectToken: SubjectToken) {
                        Logger2.info("Validating token")
                    }

                    override fun onSuccess(expirationTime: TokenExpiry) {
                        Logger2.debug("Token validation successful")
                        emitter.onComplete()
                    }

                    override fun onFailure(error: OpenIdConnectAuthError) {
                        Logger2.error("Token validation error: %s", error)
                        // The SDK error is mapped to an AuthError and is not emitted once the
                        // subscriber has disposed.
                        if (!emitter.isDisposed) emitter.onError(AuthError.toAuthError(error))
                    }
                })
        }
    }

    /**
     * Authorized and Unauthorized are kept exclusive: setting one of session and
     * unauthorizedContext clears the other.
     */
    private fun onAuthorized(session: Session) {
        Logger2.debug("Authenticated")
        unauthorizedContext = null
        this.session = session
        authenticationSubject.onNext(true)
    }

    private fun onUnauthorized(unauthorizedContext: UnauthorizedContext) {
        Logger2.debug("Not authenticated")
        this.unauthorizedContext = unauthorizedContext
        session = null
        authenticationSubject.onNext(false)
    }

    /**
     * andThen starts the OTP request only after creation completes, so a failed creation fails the
     * whole Single and no OTP is requested.
     */
    private fun createUserAndRequestOtp(phoneNumber: String): Single<TokenTemplateResponse> {
        return createUser.createUser(
            phoneNumber = phoneNumber,
            languageCode = languageCode
        )
            .doOnComplete { logNewUserCreated() }
            .andThen(requestOtp.requestOtp(phoneNumber, sdk.deviceId))
    }

    private fun logNewUserCreated() {
        Logger2.debug("New zalririx user created")
    }

    private fun registerListener() {
        // The class itself is the listener, so every state the SDK reports arrives in invoke.
        sdk.registerAuthListener(this)
    }
}
