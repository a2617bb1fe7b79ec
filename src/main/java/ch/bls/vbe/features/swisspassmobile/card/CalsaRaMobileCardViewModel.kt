/*
 * Keeps the card screen's subscription list, filtered by validity, and refreshes it with a sync
 * call. Local subscriptions are read synchronously through getLocalSubscriptions;
 * syncSubscriptions runs updateLocalSubscriptions and, on success, filters the local list again,
 * while emptyLiveData tracks whether a sync is running with nothing stored locally. Both LiveData
 * values are set with postValue, so they can be written from any thread.
 */
package ch.bls.vbe.features.swisspassmobile.card

import androidx.lifecycle.MutableLiveData
import ch.bls.vbe.domain.model.vbe.subscription.AbstractSubscription
import ch.bls.vbe.utils.deeplink.DeepLinkManager
import activation.ActivationError
import app.calsara.ValidityState
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import logging.Logger
import app.rx.schedulers.SchedulerProvider
import app.subscription.GetSubscriptions
import app.subscription.LoadSubscriptions
import calsara.mobile.CalsaRaMobileStateHandler
import calsara.mobile.CalsaRaMobileViewModel

class CalsaRaMobileCardViewModel @Inject constructor(
    private val getLocalSubscriptions: GetSubscriptions,
    private val updateLocalSubscriptions: LoadSubscriptions,
    calsaRaMobileStateHandler: CalsaRaMobileStateHandler,
    deepLinkManager: DeepLinkManager,
    schedulerProvider: SchedulerProvider
) : CalsaRaMobileViewModel(
    deepLinkManager = deepLinkManager,
    getLocalSubscriptions = getLocalSubscriptions,
    calsaRaMobileStateHandler = calsaRaMobileStateHandler,
    schedulerProvider = schedulerProvider
) {

    val subscriptionsLiveData = MutableLiveData<List<AbstractSubscription>>()
    /**
     * True only from the start of a sync that began with an empty local store until that sync
     * ends; false otherwise.
     */
    val emptyLiveData = MutableLiveData<Boolean>()
    private var filter = ValidityState.VALID

    init {
        // Filtering right after starting the sync shows whatever is already stored before the sync
        // returns.
        syncSubscriptions()
        filterSubscriptions()
    }

    // FILTER ----------------------------------------------------------------------------------

    private fun filterSubscriptions() {
        subscriptionsLiveData.postValue(
            when (filter) {
                // EXPIRED is the exact negation of VALID, so each subscription lands in exactly
                // one list; one valid only in future counts as VALID.
                ValidityState.VALID -> loadLocalSubscriptions().filter {
                    it.isValid || it.isValidInFuture
                }
                ValidityState.EXPIRED -> loadLocalSubscriptions().filter {
                    !it.isValid && !it.isValidInFuture
                }
            }
        )
    }

    fun setFilter(filter: ValidityState) {
        this.filter = filter
        filterSubscriptions()
    }

    fun getFilter(): ValidityState = filter

    // SYNC ----------------------------------------------------------------------------------

    fun syncSubscriptions() {
        // On error the list is left unchanged and the parent's navigation gets an Error event; on
        // success the result is ignored and the list is rebuilt from the local store.
        disposables += updateLocalSubscriptions.loadValidSubscriptions()
            .doOnSubscribe {
                // postValue keeps only the latest pending value, so if the sync ends quickly an
                // observer may see only the later false.
                emptyLiveData.postValue(loadLocalSubscriptions().isEmpty())
            }
            .doFinally {
                // doFinally runs on success, error and disposal, so the loading flag is always
                // cleared.
                emptyLiveData.postValue(false)
            }
            .subscribeBy(
                onError = {
                    navigation.postValue(
                        CalsaRaMobileViewModel.NavigationEvent.Error(ActivationError.UNSPECIFIED)
                    )
                    Logger.log("Could not fetch profile: $it")
                },
                onSuccess = { _ ->
                    filterSubscriptions()
                }
            )
    }

    private fun loadLocalSubscriptions(): List<AbstractSubscription> {
        return getLocalSubscriptions.getSubscriptions()
    }
}
