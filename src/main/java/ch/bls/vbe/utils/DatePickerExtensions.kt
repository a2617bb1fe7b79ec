/*
 * Converts a DatePicker's selected day to a Date, keeping the current time of day.
 */
package ch.bls.vbe.utils

import android.widget.DatePicker
import java.util.Calendar
import java.util.Date

internal val DatePicker.getDate: Date
    get() {
        val calendar = Calendar.getInstance()
        calendar.set(year, month, dayOfMonth)
        return calendar.time
    }
