/*
 * Shows one used journey row and switches it from active to greyed-out once validTo passes. Each
 * bind clears earlier timers, and then updateActiveState draws the current validity. While the
 * journey is valid, a one-shot timer is scheduled for the remaining time, and on the main thread
 * it calls updateActiveState again, which then finds it expired. Clicks reach the listener only
 * while the journey is valid.
 */
package app.journey.ui

import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.journey.items.UsedJourneyItem
import app.rx.ext.addDisposable
import app.ui.binding.UsedJourneyItemBinding
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.vbe.shop.Journey
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.Date
import java.util.concurrent.TimeUnit

class JourneyViewHolder(private val binding: UsedJourneyItemBinding)
    : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

    /**
     * Set by bind; onClick and the timers read it, so bind must run first.
     */
    private lateinit var journey: Journey
    private var listener: (Journey) -> Unit = {}
    private val disposables: CompositeDisposable = CompositeDisposable()

    fun bind(journeyItem: UsedJourneyItem) {
        journey = journeyItem.journey
        binding.root.setOnClickListener(this)

        binding.startStation.text = journey.origin.name
        binding.startDateTime.text = journey.validFrom.toString("dd.MM.yy - HH:mm")

        // Drops a pending timer from the previous journey, so only timers for the current bind
        // stay pending.
        disposables.clear()
        updateActiveState()
    }

    /**
     * Once this action runs, the CompositeDisposable is disposed and RxJava disposes any timer
     * added later at once.
     */
    fun createDisposeAction(): () -> Unit = { disposables.dispose() }

    fun setListener(listener: (Journey) -> Unit) {
        this.listener = listener
    }

    override fun onClick(view: View?) {
        // Checks the time again, because a click can arrive before the expiry timer has fired.
        if (isValidNow()) {
            listener.invoke(journey)
        }
    }

    private fun isValidNow(): Boolean {
        val now = Date()
        // Uses strict after, so at exactly validTo the journey already counts as invalid.
        return journey.validTo.toDate().after(now)
    }

    private fun scheduleExpiryTimer() {
        val now = Date()
        // For example, validTo 10:00 and now 09:58 give 120000 ms.
        val remainingValidityTime = journey.validTo.toDate().time - now.time
        val disposable = Completable.timer(remainingValidityTime, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { updateActiveState() }

        // Timers from an earlier bind are cleared on rebind; any pending one is disposed when the
        // action from createDisposeAction runs.
        disposables.addDisposable(disposable)
    }

    private fun updateActiveState() {
        val context = binding.root.context
        val isValid = isValidNow()

        // INVISIBLE hides the icon but keeps its layout space.
        val visibility = if (isValid) View.VISIBLE else View.INVISIBLE
        binding.ticketIcon.visibility = visibility

        @ColorRes val colorResourceId = if (isValid) R.color.colorAccent else R.color.disabled
        val color = ContextCompat.getColor(context, colorResourceId)
        binding.startStation.setTextColor(color)
        binding.startDateTime.setTextColor(color)

        binding.root.isClickable = isValid
        // The timer's callback lands here after expiry and does not schedule again.
        if (isValid) {
            scheduleExpiryTimer()
        }
    }

    companion object {
        const val ITEM_SPACING = 8
    }
}
