package app.timetick

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import ch.bls.vbe.data.local.timetick.TimeTickBroadcastReceiver
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import javax.inject.Inject
import qj.a_2
import app.sdk.Logger2

class TimeTickMonitor @Inject constructor(
    private val context: Context)
    : TimeTickSource, TimeTickListener {

    private val timeTickReceiver = TimeTickBroadcastReceiver(this)

    private val tickSubject = a_2.f<Unit>()


    override fun observeTimeTicks(): Flowable<Unit> {

        // Registered on each call rather than at construction, so the system delivers minute ticks
        // only once observed.
        context.registerReceiver(timeTickReceiver, IntentFilter(Intent.ACTION_TIME_TICK))

        return tickSubject

            .toFlowable(BackpressureStrategy.BUFFER)

            .doOnCancel {
                // The receiver is unregistered only when tickSubject.g() holds at cancellation.
                if (tickSubject.g()) {
                    Logger2.log("Unregister time-tick receiver")
                    context.unregisterReceiver(timeTickReceiver)
                }
            }
    }


    override fun onTimeTick() {
        tickSubject.onNext(Unit)
    }
}
