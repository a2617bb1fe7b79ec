package app.datetime

import java.util.Calendar
import java.util.Date

/** The date's month as Calendar counts it (0 = January), in the default time zone. */
fun getMonth(date: Date): Int = Calendar.getInstance().apply { time = date }.get(Calendar.MONTH)

/** The date's year, in the default time zone. */
fun getYear(date: Date): Int = Calendar.getInstance().apply { time = date }.get(Calendar.YEAR)

/** The date's day of the month (1 = the first), in the default time zone. */
fun getDayOfMonth(date: Date): Int = Calendar.getInstance().apply { time = date }.get(Calendar.DAY_OF_MONTH)
