/*
 * Feeds a time picker list from TimeSlotHelper.getTimeSlots(), reading it afresh for each count,
 * view type and bind. Taps reach the callback with the tapped row's view, not its position.
 * scrollToCurrentTime scrolls to the stored start time's slot, or to one computed from the clock.
 */
package app.ui.schedule

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.EmptyLayoutBinding
import app.ui.binding.ScheduleSearchTimepickerBinding

import ch.bls.vbe.features.schedule.travel.TimeSlotHelper

import java.util.Calendar

/**
 * One row per entry in TimeSlotHelper.getTimeSlots(); empty entries become spacers and all others
 * become tappable labels.
 */
class ScheduleAdapter(
    private val recyclerView: RecyclerView,
    private val callback: ItemClickCallback,
    private var startTime: String?
    ): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ItemClickCallback {
        fun onItemClicked(view: View)
    }

    companion object

    private val clickListener: View.OnClickListener = View.OnClickListener {
        this@ScheduleAdapter.callback.onItemClicked(it)
    }

    override fun getItemCount(): Int = TimeSlotHelper.getTimeSlots().size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TimeSlotViewHolder -> holder.bindText(TimeSlotHelper.getTimeSlots()[position])
            is SpacerViewHolder -> holder.updateWidth(recyclerView)
        }
    }

    /**
     * Type 1 marks an empty label; these two values must stay in step with the branches of
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return if (TimeSlotHelper.getTimeSlots()[position].isEmpty()) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Both bindings are inflated on every call, but only the one matching viewType becomes a
        // holder.
        val binding = ScheduleSearchTimepickerBinding.inflate(inflater, parent, false)
        val spacer = EmptyLayoutBinding.inflate(inflater, parent, false)
        val holder = when (viewType) {
            0 -> {
                TimeSlotViewHolder(binding).also {
                    it.binding.root.setOnClickListener(clickListener)
                }
            }
            1 -> SpacerViewHolder(spacer)
            else -> throw IllegalArgumentException("invalid view type: $viewType")
        }
        return holder
    }

    fun scrollToCurrentTime() {
        (startTime?.let {
            // The start time is rounded to a quarter hour and then looked up by exact string match
            // in the slot list.
            val rounded = TimeSlotHelper.roundToQuarterHour(it)
            TimeSlotHelper.getTimeSlots().indexOf(rounded)
        }
            ?: run {
                // fall back to current time
                val calendar = Calendar.getInstance()
                val hour = calendar.get(Calendar.HOUR_OF_DAY)
                val minute = calendar.get(Calendar.MINUTE)
                // Counts quarter hours since midnight with integer division, e.g. 14:37 gives 14 *
                // 4 + 37 / 15 = 56 + 2 = 58.
                val slot = (hour * 4) + (minute / 15)
                slot
            }).let {
                recyclerView.smoothScrollToPosition(it)
            }
    }

    /**
     * Only stores the value; the list does not move until scrollToCurrentTime is called.
     */
    fun setStartTime(startTime: String?) {
        this.startTime = startTime
    }
}
