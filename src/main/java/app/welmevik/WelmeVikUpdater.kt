/*
 * Keeps the saved trips up to date while someone observes them. observeTrips refreshes at once and
 * on each emission of observeForeground, and returns a stream that first gives the stored trips
 * arriving within the last ten hours, then every list pushed to tripsSubject. Each refresh
 * refetches the stored trips by their ctxRecon, then saves and emits those still ahead, or
 * re-emits the stored list on error. Cancelling the stream clears all refresh subscriptions held
 * in disposables.
 */
package app.welmevik

import app.rx.schedulers.SchedulerProvider
import app.service.AppForegroundService
import app.service.TripService2
import ch.bls.vbe.domain.model.hafas.tripV2.Trip
import exception.ExceptionFactory
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import org.joda.time.LocalDateTime

class WelmeVikUpdater @Inject constructor(
        private val tripRepository: TripService2,
        private val timeTickRepository: AppForegroundService,
        private val schedulerProvider: SchedulerProvider,
        private val exceptionFactory: ExceptionFactory,
) {

    /**
     * A PublishSubject replays nothing, so a refresh that finishes before the stream is subscribed
     * is lost.
     */
    private val tripsSubject = io.reactivex.subjects.PublishSubject.create<List<Trip>>()

    private val disposables = CompositeDisposable()

    /**
     * Trips whose last non-walking leg arrived before this moment are dropped; at 12:00 a leg
     * arriving at 11:59:30 is kept.
     */
    private fun computeRecentCutoff(): LocalDateTime {
        return LocalDateTime.now().minusMinutes(1)
    }

    private fun computeHistoryCutoff(): LocalDateTime {
        return LocalDateTime.now().minusHours(10)
    }

    fun observeTrips(): Flowable<List<Trip>> {
        updateTrips2()

        disposables += timeTickRepository.observeForeground()
                .subscribe { updateTrips2() }

        return tripsSubject.toFlowable(BackpressureStrategy.BUFFER)
                .startWith(tripRepository.getWelmeVik().filter { trip ->
                    trip.lastLeg.arrivalDateTime?.isAfter(computeHistoryCutoff())
                            ?: false
                })
                .doOnCancel { stopUpdating2() }
    }

    private fun stopUpdating2() {
        timber.log.Timber.d("Stop updating saved trips")

        disposables.clear()
    }

    private fun updateTrips2() {
        timber.log.Timber.d("Update saved trips")

        val welmeVik = tripRepository.getWelmeVik()
        // With no saved trips there is nothing to refetch, and nothing is emitted beyond the
        // initial list.
        if (welmeVik.isEmpty()) {
            return
        }

        val tripSingles: List<Single<Trip>> =
                welmeVik.mapNotNull { it.ctxRecon }
                        .map { tripRepository.fetchTripByCtxRecon(it)
                                .subscribeOn(schedulerProvider.io())
                                .observeOn(schedulerProvider.ui()) }

        val tripsSingle = Single
                .zip(tripSingles) { it.map { item -> item as Trip } }
                .onErrorResumeNext { Single.error(exceptionFactory.create(it)) }

        disposables += tripsSingle.subscribeBy(
                onError = { error ->
                    timber.log.Timber.e(error, "Error updating saved trips")
                    tripsSubject.onNext(tripRepository.getWelmeVik())
                },
                onSuccess = { updatedTrips ->
                    timber.log.Timber.d("Saved trips successfully updated")

                    val upcomingTrips = updatedTrips
                        .filter { it.legList.lastNonWalkingLeg
                            .arrivalDateTime?.isAfter(computeRecentCutoff()) ?: false }

                    tripRepository.saveTrips(upcomingTrips)
                    tripsSubject.onNext(upcomingTrips)
                }
        )
    }
}
