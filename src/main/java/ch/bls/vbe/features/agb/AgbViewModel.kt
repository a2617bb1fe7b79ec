/*
 * Fetches the current GTC once, on construction, and publishes it through gtcLiveData. Loading
 * state and errors are published as one-shot SingleLiveEvents. postValue lets the Rx callbacks set
 * values from any thread, and the subscription is disposed in onCleared.
 */
package ch.bls.vbe.features.agb

import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ch.bls.vbe.activities.main.SettingsStore
import ch.bls.vbe.domain.model.vbe.GtcResponse
import ch.bls.vbe.utils.SingleLiveEvent
import app.error.ErrorMessage
import app.gtc2.GetCurrentGtcUseCase
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import logging.Logger

class AgbViewModel @Inject constructor(
    private val getCurrentGtc: GetCurrentGtcUseCase,
    private val settingsManager: SettingsStore
) : ViewModel() {

    val gtcLiveData = MutableLiveData<GtcResponse>()
    /**
     * Posts true on subscribe and false in doFinally, after either success or error.
     */
    val loadingEvent = SingleLiveEvent<Boolean>()
    val errorEvent = SingleLiveEvent<Event>()

    private val disposables = CompositeDisposable()

    init {
        fetchGtc()
    }

    private fun fetchGtc() {
        disposables += getCurrentGtc.getCurrentGtc()
            .doOnSubscribe { loadingEvent.postValue(true) }
            .doFinally { loadingEvent.postValue(false) }
            .subscribeBy(
                onError = { e ->
                    if (e is ErrorMessage) {
                        errorEvent.postValue(Event.FetchGtcFailed(e.code))
                    } else {
                        Logger.logException(e, "Get GTC failed")
                    }
                },
                onSuccess = { gtcLiveData.postValue(it) }
            )
    }

    fun isAgbAccepted() = settingsManager.isDarkModeEnabled

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    sealed class Event(open val messageId: Int) {
        data class FetchGtcFailed(@StringRes override val messageId: Int) : Event(messageId)
    }
}
