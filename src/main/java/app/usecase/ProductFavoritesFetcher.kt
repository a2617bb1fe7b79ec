/*
 * Fetches the product favorites for a station from the product favorite service, with the work on
 * the io scheduler and results on the ui scheduler.
 */
package app.usecase

import app.rx.schedulers.SchedulerProvider
import ch.bls.vbe.domain.model.vbe.shop.ProductFavorite
import exception.ExceptionFactory
import io.reactivex.Single
import javax.inject.Inject

class ProductFavoritesFetcher @Inject constructor(
    private val productFavoriteRepository: app.service.ProductFavoriteService,
    private val schedulerProvider: SchedulerProvider,
    private val exceptionFactory: ExceptionFactory,
) {
    fun fetchProductFavorites(stationId: String): Single<List<ProductFavorite>> =
        productFavoriteRepository.getProductFavoritesForStation(stationId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .onErrorResumeNext {
                // Errors are replaced by the factory's exception, so callers handle one exception
                // type from this use case.
                Single.error(exceptionFactory.create(it))
            }
}
