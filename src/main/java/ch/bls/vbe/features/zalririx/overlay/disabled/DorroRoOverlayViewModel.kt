/*
 * Turns the reactive authentication query into LiveData for the overlay fragment and offers a
 * synchronous GA validity check. Each observeAuthentication call subscribes again, adds the
 * subscription to the shared composite and posts every result to validity. Errors are only logged,
 * and onCleared disposes all subscriptions.
 */
package ch.bls.vbe.features.zalririx.overlay.disabled

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import logging.Logger2
import app.rx.ext.addDisposable
import app.subscription.HasValidGa
import ch.bls.vbe.utils.RxCalsaRaClient
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class DorroRoOverlayViewModel @Inject constructor(
        private val calsaRaClient: RxCalsaRaClient,
        private val hasValidGA: HasValidGa
) : ViewModel() {
    /* Error handling */

    private object ErrorHandler : (Throwable) -> Unit {
        override fun invoke(th: Throwable) {
            Logger2.logError(th)
        }
    }

    /* Fields */

    private val disposables: CompositeDisposable = CompositeDisposable()

    /* Observers */

    val validity: MutableLiveData<Boolean> = MutableLiveData()

    /* Public api */

    fun observeAuthentication() {
        disposables.addDisposable(calsaRaClient.isAuthenticated().subscribe({
            // postValue accepts results from any thread, but values posted in quick succession may
            // be merged into the last one.
            validity.postValue(it)
        }, ErrorHandler))
    }

    fun isValidGA(): Boolean = hasValidGA.isValid()

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
