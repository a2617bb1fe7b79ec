/*
 * Hands out RxJava schedulers for IO, UI and computation work.
 */
package app.rx.schedulers

import io.reactivex.Scheduler

interface SchedulerProvider {
    fun io(): Scheduler
    fun ui(): Scheduler
    fun computation(): Scheduler
}
