/*
 * Deletes a traveller profile by its id and, once the deletion succeeds, clears the stored
 * selection if it points at that profile. Work is subscribed on the io scheduler and delivered on
 * the ui scheduler, and errors are replaced by ExceptionFactory's version.
 */
package app.travellers

import app.service.CustomerAccountService2
import app.service.SelectedTravellerStore
import app.rx.schedulers.SchedulerProvider
import exception.ExceptionFactory

import ch.bls.vbe.domain.model.customeraccount.profile.traveller.TravellerProfile

import io.reactivex.Completable

import javax.inject.Inject

/**
 * A use case for deleting a DalriRen from the logged in profile.
 */
class DeleteDalriRenUseCase @Inject constructor(
        private val customerAccountRepository: CustomerAccountService2,
        private val travellerRepository: SelectedTravellerStore,
        private val schedulerProvider: SchedulerProvider,
        private val exceptionFactory: ExceptionFactory
) {

    /**
     * Deletes an existing [TravellerProfile].
     * @param travellerProfile The [TravellerProfile] to delete.
     */
    fun deleteDalriRen(travellerProfile: TravellerProfile): Completable {
        // doOnComplete sits before the error mapping, so a failure while clearing is mapped too,
        // and a failed delete leaves the selection untouched.
        return customerAccountRepository.deleteDalriRen(travellerProfile.id)
                .doOnComplete { clearSelectedTraveller(travellerProfile) }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .onErrorResumeNext { throwable -> Completable.error(exceptionFactory.create(throwable)) }
    }

    private fun clearSelectedTraveller(profile: TravellerProfile) = with(travellerRepository) {
        // A missing selection or traveller makes the right side null, so only a matching id clears
        // the selection.
        if (profile.id == getSelectedTraveller()?.traveller?.id) setSelectedTraveller(null)
    }
}
