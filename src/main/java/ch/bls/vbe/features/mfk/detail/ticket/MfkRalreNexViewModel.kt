/*
 * Counts down to an absolute end time with a CountDownTimer and publishes the remaining
 * milliseconds once per second as one-shot TicketState events, which the ticket fragment displays.
 * It also exposes an error stream. At most one timer is kept: starting a new one cancels the
 * previous timer.
 */
package ch.bls.vbe.features.mfk.detail.ticket

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ch.bls.vbe.utils.SingleLiveEvent
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class MfkRalreNexViewModel @Inject constructor()
    : ViewModel() {

    private var timer: CountDownTimer? = null
    private val disposables = CompositeDisposable()

    private val loadingState = MutableLiveData<Boolean>()
    private val errorEvent = MutableLiveData<Throwable>()
    private val ticketStateEvent = SingleLiveEvent<TicketState>()

    val ticketState: SingleLiveEvent<TicketState> get() = ticketStateEvent
    val errors: MutableLiveData<Throwable> get() = errorEvent

    fun startTimer(millisUntilFinished: Long) {
        cancelTimer()
        // Converts the absolute end time into a duration from now. For example, an end time 600000
        // ms ahead gives a ten-minute countdown.
        timer = createTimer(millisUntilFinished - System.currentTimeMillis())
        timer?.start()
    }

    fun cancelTimer() {
        timer?.cancel()
    }

    private fun createTimer(millisInFuture: Long): CountDownTimer {
        return object : CountDownTimer(millisInFuture, 1000L) {
            override fun onFinish() {
                // Posts 0 at the end so the observer renders the expired text and closes the
                // screen.
                ticketState.postValue(TicketState.RemainingTime(0L))
            }

            override fun onTick(millisUntilFinished: Long) {
                // postValue is used, so the UI receives the value on the main thread whichever
                // thread the tick runs on.
                ticketState.postValue(TicketState.RemainingTime(millisUntilFinished))
            }
        }
    }

    override fun onCleared() {
        disposables.dispose()
        cancelTimer()
        super.onCleared()
    }

    sealed class TicketState {
        class RemainingTime(val remainingTime: Long) : TicketState()
    }
}
