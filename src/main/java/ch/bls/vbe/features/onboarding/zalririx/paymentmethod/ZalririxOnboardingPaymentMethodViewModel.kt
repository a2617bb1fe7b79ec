package ch.bls.vbe.features.onboarding.zalririx.paymentmethod

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.payment.PaymentRegistrar
import ch.bls.vbe.utils.SingleLiveEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject

/**
 * The check-in onboarding's payment step: registers a payment method at the payment provider
 * (PaymentRegistrar also stores it in the customer account and at the tracking backend). A
 * registration the user cancels ends the loading without a result.
 */
class ZalririxOnboardingPaymentMethodViewModel @Inject constructor(
    private val paymentRegistrar: PaymentRegistrar
) : ViewModel() {

    sealed class RegistrationResult {
        object Completed : RegistrationResult()
        data class Failure(val exception: Throwable) : RegistrationResult()
    }

    val resultEvent = SingleLiveEvent<RegistrationResult?>()

    val loading = MutableLiveData<Boolean>()

    private val disposables = CompositeDisposable()

    fun startPaymentRegistration(activity: Activity) {
        disposables += paymentRegistrar.execute(activity)
            .doOnSubscribe { loading.postValue(true) }
            .subscribeBy(
                onError = {
                    loading.postValue(false)
                    resultEvent.postValue(RegistrationResult.Failure(it))
                },
                onSuccess = { result ->
                    loading.postValue(false)
                    if (result is PaymentRegistrar.PaymentRegistrationResult.PaymentRegistrationSuccessful) {
                        resultEvent.postValue(RegistrationResult.Completed)
                    }
                }
            )
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
