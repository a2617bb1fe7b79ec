/*
 * Fetches subscriptions from the repository, keeps those valid from after a fixed cutoff, stores
 * the kept list back in the repository and delivers it on the UI scheduler, with upstream work
 * subscribed on the io scheduler.
 */
package app.subscription

import app.rx.schedulers.SchedulerProvider
import app.service.SubscriptionService2
import ch.bls.vbe.domain.model.vbe.subscription.AbstractSubscription
import exception.ExceptionFactory
import io.reactivex.Single
import org.joda.time.LocalDateTime
import javax.inject.Inject

class LoadSubscriptions @Inject constructor(
        private val subscriptionRepository: SubscriptionService2,
        private val schedulerProvider: SchedulerProvider,
        private val exceptionFactory: ExceptionFactory
) {

    fun loadValidSubscriptions(): Single<List<AbstractSubscription>> {
        return subscriptionRepository.getSubscriptions()
                .map(this::filterByValidFrom)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .onErrorResumeNext(this::mapErrorToFallback)
    }

    // Keeps only subscriptions valid from after 2020-12-13 and stores the result in the repository
    private fun filterByValidFrom(allSubscriptions: List<AbstractSubscription>): List<AbstractSubscription> {
        // The save happens inside map, so the repository holds the filtered list before the result
        // is passed downstream; on error nothing is saved.
        return allSubscriptions.filter { it.validFrom.isAfter(LocalDateTime("2020-12-13")) }.also {
            subscriptionRepository.saveSubscriptions(it)
        }
    }

    /**
     * No fallback list is given: every error is passed on as the exception built by
     * exceptionFactory.
     */
    private fun mapErrorToFallback(it: Throwable): Single<List<AbstractSubscription>> {
        return Single.error(exceptionFactory.create(it))
    }
}
