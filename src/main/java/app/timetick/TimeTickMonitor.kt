package app.timetick

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import ch.bls.vbe.data.local.timetick.TimeTickBroadcastReceiver
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import javax.inject.Inject
import io.reactivex.subjects.PublishSubject
import logging.Logger

class TimeTickMonitor @Inject constructor(
    private val context: Context)
    : TimeTickSource, TimeTickListener {

    private val timeTickReceiver = TimeTickBroadcastReceiver(this)

    private val tickSubject = PublishSubject.create<Unit>()


    override fun observeTimeTicks(): Flowable<Unit> {

        // Registered on the first subscription rather than at construction, so the system delivers minute ticks
        // only once observed.
        return tickSubject

            .toFlowable(BackpressureStrategy.BUFFER)

            .doOnSubscribe {
                if (!tickSubject.hasObservers()) {
                    context.registerReceiver(timeTickReceiver, IntentFilter(Intent.ACTION_TIME_TICK))
                }
            }

            .doFinally {
                // The receiver is unregistered only when no observer of tickSubject remains.
                if (!tickSubject.hasObservers()) {
                    Logger.log("Unregister time-tick receiver")
                    context.unregisterReceiver(timeTickReceiver)
                }
            }
    }


    override fun onTimeTick() {
        tickSubject.onNext(Unit)
    }
}
