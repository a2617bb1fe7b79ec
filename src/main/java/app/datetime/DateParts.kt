package app.datetime

import java.util.Calendar
import java.util.Date

/** The date's month as Calendar counts it (0 = January), in the default time zone. */
fun getMonth(date: Date): Int = Calendar.getInstance().apply { time = date }.get(Calendar.MONTH)
