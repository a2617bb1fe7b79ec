/*
 * Backs a contact form screen and publishes results through LiveData for the view to observe.
 * checkAuthentication asks the client whether the user is signed in, and submitContactForm sends a
 * ContactRequest. Both calls drive the shared progress flag, which is set on subscribe and cleared
 * when the call ends. Each subscription goes into one CompositeDisposable, which onCleared
 * disposes so that no callback posts after the ViewModel is gone.
 */
package ch.bls.vbe.features.contactform

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ch.bls.vbe.domain.model.customeraccount.profile.Profile
import ch.bls.vbe.domain.model.vbe.contact.ContactRequest
import ch.bls.vbe.utils.RxCalsaRaClient
import ch.bls.vbe.utils.SingleLiveEvent
import app.usecase.ContactRequestSender
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger2
import app.customeraccount.usecase.GetProfileUseCase
import javax.inject.Inject

class ContactFormViewModel @Inject constructor(
    private val calsaRaClient: RxCalsaRaClient,
    private val sendContactRequest: ContactRequestSender,
    private val localProfile: GetProfileUseCase
) : ViewModel() {
    sealed class ContactFormEvent {
        object Completed : ContactFormEvent()
    }

    private val disposables = CompositeDisposable()
    /**
     * Set to false on any failure of the check, so a failed lookup is shown as signed out.
     */
    val authenticated = MutableLiveData<Boolean>()
    val progress = SingleLiveEvent<Boolean>()
    val events = SingleLiveEvent<ContactFormEvent>()
    /**
     * MutableLiveData keeps the last error, so an observer that attaches later still receives it,
     * unlike the one-shot events.
     */
    val errors = MutableLiveData<Throwable>()

    /**
     * Read through the use case on every access and may be null.
     */
    val profile: Profile? get() = localProfile.getProfile()

    fun checkAuthentication() {
        disposables += calsaRaClient.isAuthenticated()
            .doOnSubscribe { progress.postValue(true) }
            .subscribeBy(onError = {
                progress.postValue(false)
                authenticated.postValue(false)
                Logger2.logError(it)
            }, onSuccess = {
                progress.postValue(false)
                authenticated.postValue(it)
            })
    }

    fun submitContactForm(contactRequest: ContactRequest) {
        // doFinally clears progress after either completion or error, and also when the
        // subscription is disposed, so the spinner cannot stay on.
        disposables += sendContactRequest.sendContactRequest(contactRequest)
            .doOnSubscribe { progress.postValue(true) }
            .doFinally { hideProgress() }
            .subscribeBy(onError = {
                errors.postValue(it)
            }, onComplete = {
                events.postValue(ContactFormEvent.Completed)
            })
    }

    private fun hideProgress() {
        progress.postValue(false)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
