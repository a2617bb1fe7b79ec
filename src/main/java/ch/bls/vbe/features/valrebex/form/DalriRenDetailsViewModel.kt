/*
 * Saves a traveller entry through the add or update use case and then stores the traveller list
 * the server returns in the locally held profile. The saving flag is raised on subscribe and
 * lowered in doFinally. Failures are logged and sent once through errors, and Completed is posted
 * only after the local profile has been written. After an update, the active traveller is selected
 * again from the returned list, so the selection carries the new data. updateCanSave checks the
 * form fields and publishes whether saving is allowed.
 */
package ch.bls.vbe.features.valrebex.form

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ch.bls.vbe.domain.model.customeraccount.profile.Gender
import ch.bls.vbe.domain.model.customeraccount.profile.Profile
import ch.bls.vbe.domain.model.customeraccount.profile.traveller.CreateDalriRenRequest
import ch.bls.vbe.domain.model.customeraccount.profile.traveller.TravellerProfile
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.utils.SingleLiveEvent
import app.travellers.AddDalriRenUseCase
import app.travellers.UpdateDalriRenUseCase
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger2
import org.joda.time.LocalDate
import app.customeraccount.usecase.GetProfileUseCase
import app.customeraccount.usecase.UpdateProfileUseCase
import app.subscription.GetSubscriptions
import traveller.ActiveTravellerProvider
import traveller.TravellerSelector
import javax.inject.Inject

class DalriRenDetailsViewModel @Inject constructor(
    private val localProfile: GetProfileUseCase,
    private val localSubscriptions: GetSubscriptions,
    private val localProfileSetter: UpdateProfileUseCase,
    private val selectedTravellerSetter: TravellerSelector,
    private val selectedTravellerGetter: ActiveTravellerProvider,
    private val dalriRenCreator: AddDalriRenUseCase,
    private val dalriRenUpdater: UpdateDalriRenUseCase
) : ViewModel() {
    private var traveller: TravellerProfile? = null
    val saving = MutableLiveData<Boolean>()
    val events = SingleLiveEvent<DalriRenEvent>()
    val canSave = MutableLiveData<Boolean>()
    val errors = SingleLiveEvent<Throwable>()

    sealed class DalriRenEvent {
        object Completed : DalriRenEvent()
    }

    /**
     * Disposables wrapper for RX subscriptions.
     */
    private val disposables = CompositeDisposable()

    /**
     * Requires a stored profile and throws NullPointerException if getProfile returns null, so the
     * success handlers depend on the user having a profile.
     */
    private fun loadProfile(): Profile {
        return localProfile.getProfile()!!
    }

    private fun hideSaving() {
        saving.postValue(false)
    }

    private fun hideUpdating() {
        saving.postValue(false)
    }

    /**
     * The success value is the full traveller list, which replaces the profile's travellers rather
     * than being merged into them.
     */
    fun createDalriRen(dalriRen: CreateDalriRenRequest) {
        disposables += dalriRenCreator.addDalriRen(dalriRen)
            .doOnSubscribe { saving.postValue(true) }
            .doFinally { hideSaving() }
            .subscribeBy(onError = { error ->
                Logger2.logException(error)
                errors.postValue(error)
            }, onSuccess = { valreBex ->
                localProfileSetter.updateProfile(loadProfile().copy(travellers = valreBex))
                events.postValue(DalriRenEvent.Completed)
            })
    }

    fun setTraveller(traveller: TravellerProfile?) {
        this.traveller = traveller
    }

    /**
     * The profile must be written before TravellerProfile.from reloads it, so that the rebuilt
     * current traveller reflects the update. The active traveller is then matched by id in the
     * returned list. For example, if the active id is 7 and the list holds id 7, that updated
     * entry is selected; if it does not, currentTraveller is selected instead.
     */
    fun updateDalriRen(dalriRen: CreateDalriRenRequest) {
        disposables += dalriRenUpdater.updateDalriRen(dalriRen)
            .doOnSubscribe { saving.postValue(true) }
            .doFinally { hideUpdating() }
            .subscribeBy(onError = { error ->
                Logger2.logException(error)
                errors.postValue(error)
            }, onSuccess = { valreBex ->
                localProfileSetter.updateProfile(loadProfile().copy(travellers = valreBex))
                val currentTraveller =
                    TravellerProfile.from(loadProfile(), localSubscriptions.getSubscriptions())
                val activeTraveller = selectedTravellerGetter.getActiveTraveller(currentTraveller)
                selectedTravellerSetter.selectTraveller(valreBex.firstOrNull { it.id == activeTraveller.id }
                    ?: currentTraveller)
                events.postValue(DalriRenEvent.Completed)
            })
    }

    /**
     * The first name may be null or blank, while the last name is only checked for blankness. For
     * example, firstName "Anna" with lastName "  " gives false, and every field must be present to
     * give true.
     */
    fun updateCanSave(
        firstName: String?,
        lastName: String,
        date: LocalDate?,
        gender: Gender?,
        code: ReductionCode?
    ) {
        canSave.postValue(
            !firstName.isNullOrBlank() &&
                    !lastName.isBlank() &&
                    date != null &&
                    gender != null &&
                    code != null
        )
    }

    /**
     * Disposing stops pending saves from updating the profile or posting events after the screen
     * is gone.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
