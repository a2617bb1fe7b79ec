/*
 * Creates a reservation from an offer and a traveller, records it locally on success, and returns
 * it on the UI scheduler. The request goes through ReservationService and ReservationUpdater
 * stores the result. ExceptionFactory converts any error before it reaches the caller.
 */
package app.reservation

import app.rx.schedulers.SchedulerProvider
import app.service.ReservationService
import app.ticket.usecase.ReservationUpdater
import ch.bls.vbe.domain.model.customeraccount.profile.traveller.TravellerProfile
import ch.bls.vbe.domain.model.vbe.shop.Person
import ch.bls.vbe.domain.model.vbe.shop.reservation.request.ReservationRequest
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation
import exception.ExceptionFactory
import io.reactivex.Single
import javax.inject.Inject
import org.joda.time.LocalDateTime

class CreateReservationUseCase @Inject constructor(
    private val shopRepository: ReservationService,
    private val addLocalTicket: ReservationUpdater,
    private val schedulerProvider: SchedulerProvider,
    private val exceptionFactory: ExceptionFactory
) {

    operator fun invoke(
        offerId: String,
        traveller: TravellerProfile,
        validFrom: LocalDateTime,
        buyForOther: Boolean,
        requiresGtc: Boolean?
    ): Single<AbstractReservation> {
        // Only the traveller's first name, last name and birth date go into the Person; no other
        // profile fields are sent.
        return shopRepository.createReservation(
            ReservationRequest(offerId, Person(traveller.firstName, traveller.lastName, traveller.birthDate), validFrom, buyForOther, requiresGtc)
        )
            .doOnSuccess { addLocalTicket.updateReservation(it) }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .onErrorResumeNext { Single.error(exceptionFactory.create(it)) }
    }
}
