/*
 * Verifies an SMS one-time code and then updates the customer's account. A successful check sets
 * the phone number as check-in data in the preferences, refreshes the local profile, tries to
 * update the push token and then uploads the profile, payment methods and passes. Outcomes reach
 * the screen only through `events`, and failures only through `errors`. `requestTokenTemplate`
 * obtains the template that `validateSmsOtp` needs. All subscriptions share one
 * `CompositeDisposable`, which is disposed in `onCleared`.
 */
package ch.bls.vbe.features.onboarding.zalririx.phonevalidation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import app.auth.sms.SmsAuthenticator2
import app.selrenix.DrateRioManager
import app.auth.error.AuthError
import app.passes.PassSynchronizer
import app.payment3.NorleTiaService
import app.rx.schedulers.SchedulerProvider
import app.customeraccount.usecase.GetProfileUseCase
import app.customeraccount.usecase.RefreshProfileUseCase
import app.customeraccount.usecase.UpdatePreferencesUseCase
import app.profile.UserDetailsUpdater

import ch.bls.vbe.domain.model.customeraccount.profile.Profile
import ch.bls.vbe.domain.model.customeraccount.profile.payment.PaymentMethod
import ch.bls.vbe.domain.model.customeraccount.profile.preferences.CheckInData
import ch.bls.vbe.domain.model.customeraccount.profile.preferences.CustomerPreferences
import ch.bls.vbe.utils.SingleLiveEvent

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy

import javax.inject.Inject

import logging.Logger2

/**
 * ViewModel for phone number validation in Zalririx onboarding.
 * Handles SMS OTP validation and profile updates.
 */
class ZalririxOnboardingPhoneValidationViewModel @Inject constructor(
    private val zalririxAuthenticationManager: SmsAuthenticator2,
    private val zalririxUserDataManager: UserDetailsUpdater,
    private val norleTiaManager: NorleTiaService,
    private val zalririxDrateRioManager: DrateRioManager,
    private val zalririxPassManager: PassSynchronizer,
    private val updateCustomerPreferences: UpdatePreferencesUseCase,
    private val updateLocalProfile: RefreshProfileUseCase,
    private val getLocalProfile: GetProfileUseCase,
    private val schedulerProvider: SchedulerProvider,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    val events = SingleLiveEvent<PhoneValidationEvent>()
    val errors = MutableLiveData<AuthError>()

    /**
     * The `!!` throws while the ViewModel is being built if the saved state has no "phoneNumber"
     * entry.
     */
    private val phoneNumber: String = savedStateHandle.get<String>("phoneNumber")!!
    private val disposables = CompositeDisposable()

    /**
     * The profile is read again on every access, so later steps see the profile refreshed by
     * `buildPreferencesUpdate`. It throws if no local profile exists.
     */
    val currentProfile: Profile
        get() = getLocalProfile.getProfile()!!

    private fun updateCustomerData() {
        // The steps run in this order: preferences, then token, then upload. `defer` delays the
        // `uploadUserData()` call, and its `currentProfile` reads, until the earlier steps finish.
        // Without it they would run while the chain is assembled, before the refresh.
        val updateCustomerData: Completable = buildPreferencesUpdate()
            .flatMapCompletable { updateDrateRioToken() }
            .andThen(Completable.defer { uploadUserData() })
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())

        // Any failure in the chain posts an error and logs the user out. A token failure cannot
        // get here because it is turned into completion.
        disposables += updateCustomerData.subscribeBy(
            onError = { error ->
                postError(error, "Error updating customer data")
                zalririxAuthenticationManager.logout()
            },
            onComplete = {
                events.postValue(PhoneValidationEvent.OtpValidated)
            }
        )
    }

    private fun buildPreferencesUpdate(): Single<Profile> {
        // `copy` keeps every other preference and replaces only `checkInData`.
        val preferences: CustomerPreferences = currentProfile.preferences.copy(
            checkInData = CheckInData(phoneNumber)
        )
        // After the preferences are saved, the profile from the refresh use case becomes the
        // emitted value.
        return updateCustomerPreferences.execute(preferences)
            .flatMap<Profile> { updateLocalProfile() }
            .doOnSuccess { Logger2.info("Customer profile successfully updated") }
            .doOnError { error -> Logger2.logError(error, "Error updating customer profile") }
    }

    private fun uploadUserData(): Completable {
        // The three uploads run one after another, and the first failure skips the rest.
        return zalririxUserDataManager.updateProfile(currentProfile)
            .andThen(norleTiaManager.updatePaymentMethods(currentProfile))
            .andThen(zalririxPassManager.syncPasses(currentProfile))
            .doOnComplete { logUserDataUpdated() }
            .doOnError { error -> Logger2.logError(error, "Error updating zalririx user data") }
    }

    private fun logUserDataUpdated() {
        Logger2.info("Zalririx user data successfully updated")
    }

    /**
     * `onErrorComplete` keeps a token failure from stopping the chain once it has been logged.
     */
    private fun updateDrateRioToken(): Completable {
        return zalririxDrateRioManager.updateFcmTokenIfNeeded()
            .doOnComplete { logDrateRioTokenUpdated() }
            .doOnError { error -> Logger2.logError(error, "Updating be-out token failed") }
            .onErrorComplete()
    }

    private fun logDrateRioTokenUpdated() {
        Logger2.info("If needed, be-out token successfully updated")
    }

    private fun postError(error: Throwable, message: String) {
        // Any error that is not an `AuthError` reaches the UI as `UnknownError`, while the
        // original error is still logged.
        val authError: AuthError = if (error is AuthError) {
            error
        } else {
            AuthError.UnknownError
        }
        errors.postValue(authError)
        Logger2.logError(error, message)
    }

    fun hasDefaultPaymentMethod(): Boolean {
        val defaultPaymentMethod: PaymentMethod? = currentProfile.defaultPaymentMethod
        // Returns true only when a default payment method exists and its `paymentType` is set.
        return defaultPaymentMethod?.paymentType != null
    }

    /**
     * Validate SMS OTP code.
     */
    fun validateSmsOtp(smsOtp: String, tokenTemplate: String) {
        // `OtpValidated` is posted only after the whole follow-up chain in `updateCustomerData`
        // succeeds, not when the code check alone completes.
        disposables += zalririxAuthenticationManager.verifySmsOtp(smsOtp, tokenTemplate).subscribeBy(
            onError = { error -> postError(error, "Error validating sms otp") },
            onComplete = {
                Logger2.info("Otp validation successful")
                updateCustomerData()
            }
        )
    }

    override fun onCleared() {
        // Disposing cancels any running chains, so nothing is posted after the ViewModel is
        // cleared.
        disposables.dispose()
        super.onCleared()
    }

    fun isValidOtpCode(code: String): Boolean {
        // `matches` requires the whole string to fit, so exactly four ASCII digits pass. For
        // example, "0427" is accepted, while "427" and "04270" are not.
        return code.matches("[0-9]{4}".toRegex())
    }

    /**
     * Keeps the digits in their order, so "Code: 12-34" gives "1234", and a message without digits
     * gives an empty string. `isDigit` also accepts non-ASCII digits, which `isValidOtpCode` then
     * rejects.
     */
    fun extractDigits(message: String): String {
        val digits = StringBuilder()
        for (element in message) {
            if (element.isDigit()) {
                digits.append(element)
            }
        }
        return digits.toString()
    }

    /**
     * Request new SMS token template.
     */
    fun requestTokenTemplate() {
        // The new template is sent to the UI in `NewSmsOtpSent`, and it must be passed to
        // `validateSmsOtp`.
        disposables += zalririxAuthenticationManager.requestSmsOtp2(phoneNumber).subscribeBy(
            onError = { error -> postError(error, "Error requesting token template") },
            onSuccess = { tokenTemplate ->
                Logger2.info("New token template received: %s", tokenTemplate)
                events.postValue(PhoneValidationEvent.NewSmsOtpSent(tokenTemplate))
            }
        )
    }

    /**
     * Events emitted by this ViewModel
     */
    sealed class PhoneValidationEvent {
        object OtpValidated : PhoneValidationEvent()
        data class NewSmsOtpSent(val tokenTemplate: String) : PhoneValidationEvent()
    }
}
