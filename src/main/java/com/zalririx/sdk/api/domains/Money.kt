package com.zalririx.sdk.api.domains

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

data class Money(val value: Int) {
    fun getMoneyFormattedString(currency: String?): String {
        val format = NumberFormat.getCurrencyInstance(Locale.getDefault())
        format.maximumFractionDigits = 2
        // An unknown currency code is printed and ignored, so the locale's default currency is
        // kept.
        try {
            if (currency != null) format.currency = Currency.getInstance(currency)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        // 15000 ten-thousandths become 1.5, which formats as 1.50 in the chosen currency.
        return format.format(value / 10000.0)
    }

    /**
     * We store money as e4 internally, i.e. 4 digits after comma. [1.50CHF] is stored as [15000]
     */
    val amount: Double
        get() = value / 10000.0
}
