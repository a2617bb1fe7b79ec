/*
 * Wraps the location service's update stream so the subscription runs on the io scheduler and
 * updates are delivered on the ui scheduler.
 */
package app.usecase

import app.rx.schedulers.SchedulerProvider
import javax.inject.Inject

class GoogleLocationUpdates @Inject constructor(
    private val googleLocationRepository: app.service.LocationUpdates,
    private val schedulerProvider: SchedulerProvider,
) {

    /**
     * Each null argument is passed through unchanged, so the service decides what a missing
     * interval, fastest interval or displacement means.
     */
    fun getLocationUpdates(
        interval: Long? = null,
        fastestInterval: Long? = null,
        minDisplacement: Float? = null,
    ) = googleLocationRepository
        .observeLocationUpdates(interval, fastestInterval, minDisplacement)
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
}
