/*
 * Wraps a tariff identifier string and rejects blank values, including empty or whitespace-only
 * ones, with IllegalArgumentException at construction.
 */
package com.zalririx.sdk.api.domains.pass.tariff

data class TariffId(val value: String) {
    init {
        require(value.isNotBlank()) { "tariffId must not be blank: '$value'" }
    }

    fun value(): String = value

    companion object {
        @JvmStatic
        @Throws(IllegalArgumentException::class)
        fun create(value: String) = TariffId(value)
    }
}
