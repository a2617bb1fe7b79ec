/*
 * Turns the state stream from DrateRioManager into one-shot timer events for the fragment and
 * passes the screen's two actions on to the managers. A Scheduled state stores its deadline and
 * publishes at once. A one-second interval then republishes the remaining time, so deadlineMillis
 * is state shared by both subscriptions. NotPlanned emits CheckInRequired. All subscriptions sit
 * in one CompositeDisposable that onCleared disposes.
 */
package ch.bls.vbe.features.zalririx.draterio

import androidx.lifecycle.ViewModel
import app.selrenix.DrateRioManager
import app.selrenix.DrateRioStateHolder as DrateRioState
import logging.Logger2
import app.tracking.TrackingController
import ch.bls.vbe.utils.SingleLiveEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class DrateRioViewModel @Inject constructor(
    private val zalririxJourneyTrackingManager: TrackingController,
    private val zalririxDrateRioManager: DrateRioManager
) : ViewModel() {

    private val disposables = CompositeDisposable()

    val timerEvents = SingleLiveEvent<TimerState>()

    private var deadlineMillis: Long? = null

    init {
        observeTrackingState()

        // The interval starts at construction, possibly before any deadline is known, and until
        // then publishTime reports 0 and 0.
        disposables += Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { publishTime() }
    }

    private fun observeTrackingState() {
        disposables += zalririxDrateRioManager.observeDrateRioStates()
            .subscribeBy(
                onError = { Logger2.logException(it) },
                onNext = { state ->
                    when (state) {
                        is DrateRioState.NotPlanned -> timerEvents.postValue(TimerState.CheckInRequired)
                        is DrateRioState.Scheduled -> {
                            deadlineMillis = state.deadlineMillis
                            publishTime()
                        }
                        else -> {}
                    }
                }
            )
    }

    private fun publishTime() {
        // Integer division truncates, so a deadline 130500 ms ahead gives 130 s, shown as 2
        // minutes and 10 seconds. A past or missing deadline shows 0 and 0, and the values are not
        // zero-padded.
        val seconds = deadlineMillis?.let { (it - System.currentTimeMillis()) / 1000 }
        val sec = if (seconds == null || seconds < 0) 0 else seconds % 60
        val min = if (seconds == null || seconds < 0) 0 else seconds / 60

        timerEvents.postValue(
            TimerState.UpdateTimer(
                minutes = min.toString(),
                seconds = sec.toString()
            )
        )
    }

    /**
     * Does nothing unless the current state is Scheduled, and in that case runs the checkOut
     * action that this state carries.
     */
    fun finishJourney() {
        (zalririxDrateRioManager.getCurrentState() as? DrateRioState.Scheduled)?.checkOut?.invoke()
    }

    fun keepTracking() {
        zalririxJourneyTrackingManager.checkOut2(true)
    }

    sealed class TimerState {
        object CheckInRequired : TimerState()
        data class UpdateTimer(val minutes: String, val seconds: String) : TimerState()
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
