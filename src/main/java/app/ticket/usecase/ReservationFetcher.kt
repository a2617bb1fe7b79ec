/*
 * Fetches one reservation and polls until its ticket is generated, caching every fetched copy on
 * the way. Each response either succeeds or raises a StateException; other errors are wrapped by
 * the exception factory; retryWhen re-runs the whole fetch only for NetworkError. Work is
 * subscribed on io and delivered on ui.
 */
package app.ticket.usecase

import app.rx.schedulers.SchedulerProvider
import app.service.ReservationService
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation
import exception.ExceptionFactory
import exception.StateException
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class ReservationFetcher @Inject constructor(
    private val shopRepository: ReservationService,
    private val schedulerProvider: SchedulerProvider,
    private val exceptionFactory: ExceptionFactory
) {
    fun fetchReservation(reservationId: String): Single<AbstractReservation> {
        // Lives in this call, so every resubscription made by retryWhen shares it and the limit
        // covers the whole polling run.
        var retries = 0

        return shopRepository
            .fetchReservation(reservationId)
            .flatMap { ticket ->
                shopRepository.addReservation(ticket)

                // Generated is checked first, so such a ticket succeeds even if it also matches
                // the retry states.
                when {
                    ticket.isTicketGenerated() -> {
                        Single.just(ticket)
                    }
                    // We want to try again if the ticket is in a state where it's produced or queued
                    ticket.isTicketProducedOrProducible() || ticket.isTicketReserved() -> {
                        Single.error(StateException.NetworkError)
                    }
                    else -> {
                        Single.error(StateException.ServerError)
                    }
                }
            }
            .onErrorResumeNext { error ->
                if (error is StateException) {
                    Single.error(error)
                } else {
                    Single.error(exceptionFactory.create(error))
                }
            }
            .retryWhen { errors ->
                errors.flatMapSingle { error ->
                    when {
                        // Retry up to 6 times, one second apart
                        error is StateException.NetworkError && retries++ < 6 -> {
                            // Retries values 0 to 5 pass, so there are at most six one-second
                            // waits and seven fetches before NetworkError is emitted.
                            Single.timer(1, TimeUnit.SECONDS, schedulerProvider.computation())
                        }
                        else -> {
                            Single.error(error)
                        }
                    }
                }
            }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
    }
}
