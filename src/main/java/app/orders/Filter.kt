/*
 * Holds the start and end dates of an order filter range.
 */
package app.orders

import org.joda.time.LocalDate

data class OrderFilter(
    val fromDate: LocalDate,
    val toDate: LocalDate
)
