/*
 * Declares a Flowable of Unit, so subscribers get bare signals with no data.
 */
package app.service

import io.reactivex.Flowable

interface AppForegroundService {

    fun observeForeground(): Flowable<Unit>

}
