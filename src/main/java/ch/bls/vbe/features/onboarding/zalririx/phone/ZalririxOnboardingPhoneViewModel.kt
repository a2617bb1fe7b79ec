package ch.bls.vbe.features.onboarding.zalririx.phone

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.auth.error.AuthError
import app.auth.sms.SmsAuthenticator2
import app.rx.schedulers.SchedulerProvider
import ch.bls.vbe.utils.SingleLiveEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger2

/**
 * The phone step of the check-in onboarding: requests the SMS code for the entered number (the
 * authenticator registers an unknown number first). ZalririxOnboardingPhoneViewModelName names it.
 */
class ZalririxOnboardingPhoneViewModel(
    private val zalririxAuthenticationManager: SmsAuthenticator2,
    private val schedulerProvider: SchedulerProvider
) : ViewModel() {

    /** The token template of the code sent to the number, which the validation step needs. */
    val otpSent = SingleLiveEvent<String>()
    val errors = MutableLiveData<AuthError>()
    private val disposables = CompositeDisposable()

    fun requestSmsOtp(phoneNumber: String) {
        disposables += zalririxAuthenticationManager.requestSmsOtp2(phoneNumber)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribeBy(
                onError = { error ->
                    Logger2.logError(error, "Error requesting sms otp")
                    errors.postValue(error as? AuthError ?: AuthError.UnknownError)
                },
                onSuccess = { tokenTemplate -> otpSent.postValue(tokenTemplate) }
            )
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
