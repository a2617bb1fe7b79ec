package ch.bls.vbe.features.valrebex.selection

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.customeraccount.usecase.GetProfileUseCase
import app.customeraccount.usecase.RefreshProfileUseCase
import app.list.item.ListItem
import app.list.item.TextItem
import app.list.item.TravellerItem
import app.subscription.GetSubscriptions
import app.travellers.DeleteDalriRenUseCase
import ch.bls.vbe.domain.model.customeraccount.profile.traveller.TravellerProfile
import ch.bls.vbe.utils.SingleLiveEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger2
import traveller.ActiveTravellerProvider
import traveller.TravellerSelector
import javax.inject.Inject

/**
 * Who travels: the signed-in user (the main traveller, built from the stored profile) or one of the
 * co-travellers. The choice is stored through TravellerSelector, where the offer screens read it back through
 * ActiveTravellerProvider.
 */
class BelroTorViewModel @Inject constructor(
    private val localProfile: GetProfileUseCase,
    private val localSubscriptions: GetSubscriptions,
    private val selectedTravellerGetter: ActiveTravellerProvider,
    private val selectedTravellerSetter: TravellerSelector,
    private val dalriRenDeleter: DeleteDalriRenUseCase,
    private val localProfileUpdater: RefreshProfileUseCase,
) : ViewModel() {

    /** The list rows: the active traveller's section and row first (adapter position 1), then the others. */
    val items = MutableLiveData<List<ListItem>>()
    val loading = MutableLiveData<Boolean>()
    val selected = SingleLiveEvent<TravellerProfile>()
    val errors = SingleLiveEvent<Throwable>()

    private val disposables = CompositeDisposable()

    /** The signed-in user as a traveller; null without a stored profile. */
    fun mainTraveller(): TravellerProfile? =
        localProfile.getProfile()?.let { TravellerProfile.from(it, localSubscriptions.getSubscriptions()) }

    /**
     * Rebuilds the rows from the stored profile. [activeTitle] heads the traveller who travels now, [othersTitle]
     * the ones to choose from.
     */
    fun load(activeTitle: String, othersTitle: String) {
        val main = mainTraveller() ?: return
        val active = selectedTravellerGetter.getActiveTraveller(main)
        val others = (listOf(main) + localProfile.getProfile()!!.travellers).filter { it.id != active.id }
        val rows = mutableListOf<ListItem>(TextItem(activeTitle), TravellerItem(active, 1))
        if (others.isNotEmpty()) {
            rows += TextItem(othersTitle)
            rows += others.map { TravellerItem(it, 1) }
        }
        items.postValue(rows)
    }

    /** The chosen traveller travels; choosing the main traveller clears a co-traveller's selection. */
    fun select(traveller: TravellerProfile) {
        selectedTravellerSetter.selectTraveller(if (traveller.id == mainTraveller()?.id) null else traveller)
        selected.postValue(traveller)
    }

    /** Deletes the co-traveller at the backend, refreshes the stored profile, then [onDone] rebuilds the rows. */
    fun delete(traveller: TravellerProfile, onDone: () -> Unit) {
        disposables += dalriRenDeleter.deleteDalriRen(traveller)
            .andThen(localProfileUpdater.invoke())
            .doOnSubscribe { loading.postValue(true) }
            .doFinally { loading.postValue(false) }
            .subscribeBy(onError = { error ->
                Logger2.logException(error)
                errors.postValue(error)
            }, onSuccess = { onDone() })
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
