/*
 * Wraps one list entry as a view type code plus its payload, with factory functions that pair each
 * calendar model with its code. The adapter returns type from getItemViewType and casts data to
 * the model each holder binds.
 */
package draroto.ui

import app.calendar.CalendarDay
import app.calendar.CalendarMonth
import app.calendar.CalendarWeek

internal data class AdapterItem<T>(

    val type: Int,

    val data: T
) {
    companion object Factory {

        internal const val TYPE_MONTH = 200

        internal const val TYPE_WEEK = 201

        internal const val TYPE_PERSON = 202

        internal const val TYPE_DOG = 203

        internal const val TYPE_VELO = 204

        internal const val TYPE_SAVER = 101

        fun createMonthItem(month: CalendarMonth) = AdapterItem(type = TYPE_MONTH, data = month)

        fun createWeekItem(week: CalendarWeek) = AdapterItem(type = TYPE_WEEK, data = week)

        fun createPersonItem(day: CalendarDay) = AdapterItem(type = TYPE_PERSON, data = day)

        fun createHundItem(day: CalendarDay) = AdapterItem(type = TYPE_DOG, data = day)

        fun createVeloItem(day: CalendarDay) = AdapterItem(type = TYPE_VELO, data = day)

        /**
         * The footer's string payload is not read by onBindViewHolder, which has no branch for the
         * footer holder.
         */
        fun createFooterItem() = AdapterItem(type = TYPE_SAVER, data = "footer")
    }

    override fun toString(): String = "Item(type=$type, data=$data)"
}
