/*
 * Binds a calendar month header row. The seven weekday abbreviation labels are filled once, when
 * the holder is created. Each bindMonth call only replaces the month title, which is resolved from
 * whichever month flag of the CalendarMonth is set into a localized string resource.
 */
package app.draroto

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.calendar.CalendarMonth
import app.ui.binding.DraroToMonthHeaderBinding
import ch.bls.vbe.R

class CalendarHeaderViewHolder(private val binding: DraroToMonthHeaderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    private val context: Context = binding.root.context

    /**
     * Weekday labels are the same for every month, so they are set once here rather than on each
     * bind, and recycled holders keep them.
     */
    init {
        binding.monday.text = context.getString(R.string.global_abbreviation_monday)
        binding.tuesday.text = context.getString(R.string.global_abbreviation_tuesday)
        binding.wednesday.text = context.getString(R.string.global_abbreviation_wednesday)
        binding.thursday.text = context.getString(R.string.global_abbreviation_thursday)
        binding.friday.text = context.getString(R.string.global_abbreviation_friday)
        binding.saturday.text = context.getString(R.string.global_abbreviation_saturday)
        binding.sunday.text = context.getString(R.string.global_abbreviation_sunday)
    }

    /**
     * The when takes the first flag that is true, checked from January to December. If no flag is
     * set, it throws IllegalArgumentException, which surfaces from bindMonth during binding.
     */
    private fun getMonthName(month: CalendarMonth): String = context.getString(
        when {
            month.january -> R.string.global_january
            month.february -> R.string.global_february
            month.march -> R.string.global_march
            month.april -> R.string.global_april
            month.may -> R.string.global_may
            month.june -> R.string.global_june
            month.july -> R.string.global_july
            month.august -> R.string.global_august
            month.september -> R.string.global_september
            month.october -> R.string.global_october
            month.november -> R.string.global_november
            month.december -> R.string.global_december

            else -> throw IllegalArgumentException("invalid month $month")
        }
    )

    fun bindMonth(month: CalendarMonth) {
        binding.monthName.text = getMonthName(month)
    }
}
