/*
 * Syncs a customer's default payment method to the payment profile of the current SDK session
 * user, wrapping each callback-based SDK call in an Rx Single or Completable. updatePaymentMethods
 * picks one of two paths: replace the stored methods, or remove them all. Replacing gets or
 * creates the profile, reads its current methods, creates the new method and only then deletes the
 * old list. Removal ignores the not-found and no-methods errors through AuthErrorFilter. Nothing
 * is cached between calls, and each request reads the user from the session again.
 */
package app.payment3

import app.auth.error.AuthError
import app.auth.sms.SmsAuthenticator2
import logging.Logger2
import app.payment.callback.CreatePaymentMethodEmitter
import app.payment.callback.CreatePaymentProfileEmitter
import app.payment.callback.DeletePaymentMethodEmitter
import app.payment.callback.GetPaymentProfileEmitter
import ch.bls.vbe.domain.model.customeraccount.profile.Profile
import ch.bls.vbe.domain.model.customeraccount.profile.payment.PaymentMethod as VbePaymentMethod
import com.zalririx.sdk.api.domains.user.payment.PaymentMethod
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodDraft
import com.zalririx.sdk.internal.domains.user.payment.PaymentMethodExpiryRest
import com.zalririx.sdk.api.domains.user.payment.PaymentProfile
import com.zalririx.sdk.api.domains.user.payment.PaymentProviderType
import com.zalririx.sdk.api.services.User
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import javax.inject.Inject

/**
 * Holds only the authenticator, so every user lookup goes through its session at the moment of the
 * call.
 */
class NorleTiaService @Inject
constructor(private val authManager: SmsAuthenticator2) {

    // Each read builds a new chain: one profile fetch, plus a create request only when no profile
    // exists yet.
    private val orCreatePaymentProfile: Single<PaymentProfile>
        get() = fetchOptionalProfile().flatMap { optionalNorleTiaProfile ->
            val norleTiaProfile = optionalNorleTiaProfile.norleTiaProfile
            if (norleTiaProfile != null) {
                return@flatMap Single.just(norleTiaProfile)
            }
            return@flatMap createPaymentProfile()
        }

    // Each read issues its own profile fetch, even when the caller has just fetched the profile.
    private val paymentMethods: Single<List<PaymentMethod>>
        get() = fetchOptionalProfile().map(PaymentMethodsExtractor)

    // Without a current user nothing is requested and the Single fails with NotAuthenticatedError.
    // Public paths call checkAuthenticated first.
    private fun fetchOptionalProfile(): Single<OptionalNorleTiaProfile> =
            Single.create { emitter ->
                val user = currentUser()
                if (user == null) {
                    if (!emitter.isDisposed) {
                        emitter.onError(AuthError.NotAuthenticatedError)
                    }
                    return@create
                }
                user.getPaymentProfile(object : GetPaymentProfileEmitter(emitter) {
                    override fun emitResult(optionalNorleTiaProfile: OptionalNorleTiaProfile) {
                        // The disposed check drops the result if the subscriber went away before
                        // the SDK callback fired.
                        if (!emitter.isDisposed) {
                            emitter.onSuccess(optionalNorleTiaProfile)
                        }
                    }
                })
            }

    private fun currentUser(): User? = authManager.session?.user

    // The profile captured in the first flatMap is read later by the delete step; this works
    // because each stage starts only after the one before it has emitted.
    private fun removeAllPaymentMethods(): Completable {
        var paymentProfile: PaymentProfile? = null
        // checkAuthenticated is evaluated when this method is called, not on subscription.
        return checkAuthenticated()
                .andThen(fetchOptionalProfile())
                .flatMap { optionalNorleTiaProfile ->
                    paymentProfile = optionalNorleTiaProfile.norleTiaProfile
                    // With no profile, the empty list makes deletePaymentMethods complete at once;
                    // otherwise paymentMethods fetches the profile a second time.
                    if (paymentProfile == null) {
                        Single.just(listOf<PaymentMethod>())
                    } else paymentMethods
                }
                .flatMapCompletable { paymentMethods -> deletePaymentMethods(paymentProfile, paymentMethods) }
                .onErrorResumeNext(AuthErrorFilter)
    }

    // Old methods are captured before the new one is created, so the new method is never in the
    // delete list, and a failed creation deletes nothing. Errors here are not passed through
    // AuthErrorFilter.
    private fun updatePaymentMethod(vbePaymentMethod: VbePaymentMethod): Completable {
        var paymentProfile: PaymentProfile? = null
        var oldPaymentMethods: List<PaymentMethod> = listOf()

        return checkAuthenticated()
                .andThen(orCreatePaymentProfile)
                .flatMap { newPaymentProfile ->
                    paymentProfile = newPaymentProfile
                    paymentMethods
                }
                .flatMap { paymentMethods ->
                    oldPaymentMethods = paymentMethods
                    createPaymentMethod(paymentProfile, vbePaymentMethod)
                }
                .flatMapCompletable { deletePaymentMethods(paymentProfile, oldPaymentMethods) }
    }

    // The result is fixed at call time; the per-request user checks inside the create blocks cover
    // the moment of subscription.
    private fun checkAuthenticated(): Completable = if (currentUser() == null) {
        Completable.error(AuthError.NotAuthenticatedError)
    } else {
        Completable.complete()
    }

    // Guards the captured var from updatePaymentMethod and fails before any draft is built.
    private fun createPaymentMethod(paymentProfile: PaymentProfile?, vbePaymentMethod: VbePaymentMethod): Single<PaymentMethod> {
        if (paymentProfile == null) {
            return Single.error(IllegalArgumentException("paymentProfile must not be null"))
        }

        // Every draft is sent with the DATATRANS provider type, whatever the payment type.
        val zalririxProviderType = PaymentProviderType.DATATRANS

        return Single.create { emitter ->

            val paymentMethodDraft = when (vbePaymentMethod.paymentType) {
                "AMX" -> {
                    // The card types AMX, REK, VIS and ECA need expM, expY and maskedCC; a null
                    // value throws inside Single.create, which RxJava delivers as onError.
                    PaymentMethodDraft.AmericanExpress(
                            vbePaymentMethod.aliasCC,
                            zalririxProviderType,
                            PaymentMethodExpiryRest(vbePaymentMethod.expM!!, vbePaymentMethod.expY!!),
                            vbePaymentMethod.maskedCC!!)
                }

                "TWI" -> {
                    // TWI and PFC drafts carry only the alias and the provider type, so their
                    // expiry and masked fields are never read.
                    PaymentMethodDraft.Twint(
                            vbePaymentMethod.aliasCC,
                            zalririxProviderType)
                }

                "REK" -> {
                    PaymentMethodDraft.Reka(
                            vbePaymentMethod.aliasCC,
                            zalririxProviderType,
                            PaymentMethodExpiryRest(vbePaymentMethod.expM!!, vbePaymentMethod.expY!!),
                            vbePaymentMethod.maskedCC!!)
                }

                "PFC" -> {
                    PaymentMethodDraft.PostFinance(
                            vbePaymentMethod.aliasCC,
                            zalririxProviderType)
                }

                "VIS" -> {
                    PaymentMethodDraft.Visa(
                            vbePaymentMethod.aliasCC,
                            zalririxProviderType,
                            PaymentMethodExpiryRest(vbePaymentMethod.expM!!, vbePaymentMethod.expY!!),
                            vbePaymentMethod.maskedCC!!)
                }

                "ECA" -> {
                    PaymentMethodDraft.MasterCard(
                            vbePaymentMethod.aliasCC,
                            zalririxProviderType,
                            PaymentMethodExpiryRest(vbePaymentMethod.expM!!, vbePaymentMethod.expY!!),
                            vbePaymentMethod.maskedCC!!)
                }

                else -> null
            }

            // Any other code, including a null paymentType, ends in InvalidPaymentTypeError and no
            // SDK request is made.
            if (paymentMethodDraft == null) {
                if (!emitter.isDisposed) {
                    emitter.onError(AuthError.InvalidPaymentTypeError)
                }
                return@create
            }

            // The user is read again when the Single is subscribed; if there is none, the Single
            // fails with NotAuthenticatedError.
            val user = currentUser() ?: return@create emitter.onError(AuthError.NotAuthenticatedError)
            user.createPaymentMethod(paymentProfile.id(), paymentMethodDraft, object : CreatePaymentMethodEmitter(emitter) {
                override fun onResult(paymentMethod: PaymentMethod) {
                    Logger2.log("Zalririx payment method created: %s, Id: %s", paymentMethod.displayName, paymentMethod.id.value())

                    if (!emitter.isDisposed) {
                        emitter.onSuccess(paymentMethod)
                    }
                }
            })
        }
    }

    // Sends a create request unconditionally; orCreatePaymentProfile calls it only after a fetch
    // found no profile.
    private fun createPaymentProfile(): Single<PaymentProfile> = Single.create { emitter ->
        val user = currentUser() ?: return@create emitter.onError(AuthError.NotAuthenticatedError)
        user.createPaymentProfile(object : CreatePaymentProfileEmitter(emitter) {

            override fun onResult(paymentProfile: PaymentProfile) {
                if (!emitter.isDisposed) {
                    emitter.onSuccess(paymentProfile)
                }
            }
        })
    }

    // paymentMethod is checked first, so when both are null the error names the method; both
    // checks fail before any subscription.
    private fun deletePaymentMethod(paymentProfile: PaymentProfile?, paymentMethod: PaymentMethod?): Completable {
        if (paymentMethod == null) {
            return Completable.error(IllegalArgumentException("paymentMethod must not be null"))
        }

        if (paymentProfile == null) {
            return Completable.error(IllegalArgumentException("paymentProfile must not be null"))
        }

        return Completable.create { emitter ->
            val user = currentUser() ?: return@create emitter.onError(AuthError.NotAuthenticatedError)
            user.deletePaymentMethod(paymentProfile.id(), paymentMethod.id, object : DeletePaymentMethodEmitter(emitter) {

                override fun onResult(t: Unit) {
                    Logger2.log("Zalririx payment method deleted: %s, Id: %s", paymentMethod.displayName, paymentMethod.id.value())
                    if (!emitter.isDisposed) {
                        emitter.onComplete()
                    }
                }
            })
        }
    }

    // flatMapCompletable subscribes to every delete at once, with no concurrency limit, and the
    // first failure ends the Completable and disposes the rest. For example, three methods give
    // three delete requests, and the Completable completes after the last one confirms; an empty
    // list completes at once.
    private fun deletePaymentMethods(paymentProfile: PaymentProfile?, paymentMethods: List<PaymentMethod>): Completable =
            Flowable.fromIterable(paymentMethods).flatMapCompletable {
                deletePaymentMethod(paymentProfile, it)
            }

    /**
     * Replaces any previously registered payment method at Zalririx with the default payment method of [profile].
     *
     * If [profile] has no default payment method with a payment type, old payment methods are removed.
     *
     */
    fun updatePaymentMethods(profile: Profile): Completable {
        // A default method without a paymentType also takes the removal path.
        return if (profile.defaultPaymentMethod?.paymentType != null) {
            // The !! re-reads the property whose value was checked non-null just above.
            updatePaymentMethod(profile.defaultPaymentMethod!!)
        } else {
            removeAllPaymentMethods()
        }
    }
}
