/*
 * Binds one calendar week row of seven day buttons. bindWeek gives each button a CalendarDay from
 * the week, or null for a slot with no day, and marks the button whose day matches the given date
 * as selected. Clicks go to a replaceable listener that gets the day and the holder's adapter
 * position; until setDayClickListener is called, clicks are only logged.
 */
package app.draroto

import android.view.View
import android.widget.Button
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.calendar.CalendarDay
import app.calendar.CalendarWeek
import app.ui.binding.DraroToCalendarWeekBinding
import ch.bls.vbe.R
import java.util.Date
import logging.Logger2

class WeekViewHolder(private val binding: DraroToCalendarWeekBinding) :
    RecyclerView.ViewHolder(binding.root) {

    private object DefaultDayClickListener : Function2<CalendarDay, Int, Unit> {
        override fun invoke(day: CalendarDay, adapterPosition: Int) {
            Logger2.debug("onDayClicked(day:$day, adapterPosition:$adapterPosition)")
        }
    }

    private var dayClickListener: Function2<CalendarDay, Int, Unit> = DefaultDayClickListener

    fun bindWeek(week: CalendarWeek, date: Date?) {
        bindDayButton(binding.mondayButton, week.firstWednesday, date)
        bindDayButton(binding.tuesdayButton, week.firstSunday, date)
        bindDayButton(binding.wednesdayButton, week.firstFriday, date)
        bindDayButton(binding.thursdayButton, week.firstThursday, date)
        bindDayButton(binding.fridayButton, week.firstMonday, date)
        bindDayButton(binding.saturdayButton, week.firstSaturday, date)
        bindDayButton(binding.sundayButton, week.firstWeekend, date)
    }

    /**
     * Each branch resets the text, enabled and selected state and the click listener because
     * RecyclerView reuses buttons from earlier weeks; otherwise an empty slot could still fire a
     * stale day. Empty slots use isInvisible, so they keep their grid space.
     */
    private fun bindDayButton(button: Button, day: CalendarDay?, date: Date?) {
        if (day == null) {
            button.text = null
            button.isEnabled = false
            button.isInvisible = true
            button.setOnClickListener(null)
        } else {
            button.text = day.dayOfMonth.toString()
            button.isVisible = true
            // Selection compares dates with equals, so when date is null no day with a non-null
            // date is selected.
            if (day.date == date) {
                button.setTextColor(
                    button.resources.getColor(R.color.dayTicketCalendarTextSelected, null)
                )
                button.isSelected = true
                button.isEnabled = true
            } else {
                button.setTextColor(
                    button.resources.getColor(R.color.textPrimary, null)
                )
                button.isSelected = false
                button.isEnabled = true
            }
            button.setOnClickListener { dispatchDayClick(day, it) }
        }
    }

    /**
     * The position is read at click time, not bind time, so it follows moves; it can be
     * RecyclerView.NO_POSITION while the holder is pending removal.
     */
    private fun dispatchDayClick(day: CalendarDay, view: View) = dayClickListener(
        day,
        this@WeekViewHolder.adapterPosition
    )

    fun setDayClickListener(listener: (CalendarDay, Int) -> Unit) {
        dayClickListener = listener
    }
}
