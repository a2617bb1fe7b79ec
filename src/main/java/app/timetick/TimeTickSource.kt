package app.timetick

import io.reactivex.Flowable

/**
 * Each emission is a bare Unit, signalling only that a tick occurred.
 */
interface TimeTickSource {
    /** Observable for "minute" changed */
    fun observeTimeTicks(): Flowable<Unit>
}
