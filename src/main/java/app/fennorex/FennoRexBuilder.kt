/*
 * Turns price quotes keyed by date into a list of CalendarMonth objects delivered through a
 * Single. Days are built and sorted by date, then grouped by their weekOfMonth value. Each group
 * is cut into CalendarWeek lists wherever weekOfYear changes between consecutive days. The work
 * runs when the Single is subscribed, and the result is emitted once.
 */
package app.fennorex

import ch.bls.vbe.domain.model.vbe.shop.pricequotes.ProductPriceQuote

import app.calendar.CalendarDay
import app.calendar.CalendarMonth
import app.calendar.CalendarWeek

import io.reactivex.Single
import io.reactivex.SingleEmitter

import org.joda.time.LocalDate

class FennoRexBuilder {

    /**
     * Build a calendar which groups days per months and weeks.
     *
     * @param productPriceQuotes The price-quotes per day.
     *
     * @return The calendar based on price-quotes. Each month is a list of weeks.
     */
    fun buildCalendar(
        productPriceQuotes: Map<LocalDate, List<ProductPriceQuote>>
    ): Single<List<CalendarMonth>> =
        Single.create { e -> emitCalendar(productPriceQuotes, e) }

    private fun emitCalendar(
        productPriceQuotes: Map<LocalDate, List<ProductPriceQuote>>,
        emitter: SingleEmitter<List<CalendarMonth>>
    ) {
        val calendarMonths = mutableListOf<CalendarMonth>()
        // Sorting first keeps every group and week in date order, since the loops below only
        // append.
        val calendarDays = productPriceQuotes.map { (date, offers) ->
            CalendarDay(date.toDate(), offers)
        }.sortedWith(DayComparator())

        // The key is each day's weekOfMonth as collected by groupByWeek, and it becomes the
        // CalendarMonth's first argument.
        groupByWeek(calendarDays).forEach { (monthNumber, days) ->
            val calendarWeeks = mutableListOf<CalendarWeek>()
            var calendarDaysPerWeek = mutableListOf<CalendarDay>()
            var previousWeekOfYear = -1

            val lastDay = days.last()

            // Example: days with weekOfYear 10, 10, 11 give week [d1, d2] when d3 changes the
            // number, and [d3] when the last-day check closes it.
            days.forEach { day ->
                val weekOfYear = day.weekOfYear
                if (weekOfYear != previousWeekOfYear) {
                    if (calendarDaysPerWeek.isNotEmpty()) {
                        calendarWeeks += CalendarWeek(calendarDaysPerWeek)
                    }

                    calendarDaysPerWeek = mutableListOf()
                    previousWeekOfYear = weekOfYear
                }

                calendarDaysPerWeek += day

                // The last day closes the pending week
                if (day == lastDay && calendarDaysPerWeek.isNotEmpty()) {
                    calendarWeeks += CalendarWeek(calendarDaysPerWeek)
                }
            }

            calendarMonths += CalendarMonth(monthNumber, calendarWeeks)
        }

        // Empty input yields no groups, so an empty list is emitted.
        emitter.onSuccess(calendarMonths)
    }

    private fun groupByWeek(days: List<CalendarDay>): Map<Int, MutableList<CalendarDay>> {
        // mutableMapOf keeps insertion order, so groups come out in the order of their earliest
        // day.
        val daysPerWeek = mutableMapOf<Int, MutableList<CalendarDay>>()

        days.forEach { day ->
            daysPerWeek.getOrPut(day.weekOfMonth, { mutableListOf() }) += day
        }

        return daysPerWeek
    }

    private class DayComparator : Comparator<CalendarDay> {
        override fun compare(first: CalendarDay, second: CalendarDay) =
            compareValues(first.date, second.date)
    }
}
