package com.zalririx.sdk.api.domains

import java.text.SimpleDateFormat
import java.util.Locale

data class ISO8601Date(val value: String) {
    init {
        // validate on construction
        try {
            SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(value)
        } catch (e: Exception) {
            // Any parse error becomes an IllegalArgumentException with the original as its cause;
            // value is stored unchanged.
            throw IllegalArgumentException(e)
        }
    }
}
