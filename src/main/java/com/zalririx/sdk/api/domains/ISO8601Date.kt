/*
 * Holds a date string that must be a strict yyyy-MM-dd calendar date, checked once at
 * construction. Non-lenient parsing also rejects out-of-range fields such as month 13.
 */
package com.zalririx.sdk.api.domains

import java.text.ParseException
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale

data class ISO8601Date(val value: String) {
    init {
        // validate on construction
        try {
            val position = ParsePosition(0)
            SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { isLenient = false }.parse(value, position)
            // Parsing stops quietly at trailing text, so the parse index must reach the full
            // length. For example, a valid date plus one extra character stops at 10 of 11 and is
            // rejected.
            if (position.errorIndex >= 0 || position.index != value.length) {
                throw ParseException(value, maxOf(position.errorIndex, position.index))
            }
        } catch (e: Exception) {
            // Also catches the ParseException thrown above, so callers only ever see
            // IllegalArgumentException.
            throw IllegalArgumentException(e)
        }
    }
}
