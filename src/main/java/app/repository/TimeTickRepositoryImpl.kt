/*
 * Serves AppForegroundService by returning the time-tick source's Flowable unchanged, so each tick
 * is exposed as a foreground event.
 */
package app.repository

import app.service.AppForegroundService
import app.timetick.TimeTickSource
import io.reactivex.Flowable
import javax.inject.Inject

class TimeTickRepositoryImpl @Inject constructor(
    private val timeTickDataSource: TimeTickSource,
) : AppForegroundService {

    override fun observeForeground(): Flowable<Unit> {
        return timeTickDataSource.observeTimeTicks()
    }
}
