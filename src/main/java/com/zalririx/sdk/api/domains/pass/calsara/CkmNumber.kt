/*
 * Wraps a number in xxx-xxx-xxx-x form and rejects, with IllegalArgumentException, any value that
 * fails the format check or the modulo 97 check.
 */
package com.zalririx.sdk.api.domains.pass.calsara

data class CkmNumber(val value: String) {
    init {
        require(value.matches(Regex("\\d{3}-\\d{3}-\\d{3}-\\d"))) {
            "'$value' does not match the CalsaRaNumber format (xxx-xxx-xxx-x)"
        }
        checkModulo97(value)
    }

    fun value(): String = value

    override fun toString(): String = value

    companion object {
        @JvmStatic
        @Throws(IllegalArgumentException::class)
        fun create(value: String) = CkmNumber(value)

        @Throws(IllegalArgumentException::class)
        private fun checkModulo97(value: String) {
            val allDigits = value.replace("-", "")
            // The checksum is the last two digits, the ninth plus the check digit: 123-456-780-3
            // passes because 12345678 % 97 = 3.
            val modulo97Part = allDigits.substring(0, 8).toInt()
            val modulo97Checksum = allDigits.substring(8, allDigits.length).toInt()

            require(modulo97Part % 97 == modulo97Checksum) { "Modulo 97 validation of CalsaRaNumber '$value' failed. " }
        }
    }
}
