package app.auth

/**
 * Argument checks run by the SDK's value classes before they are built.
 */
object ArgumentChecks {

    @JvmStatic
    fun checkNotBlank(value: String) {
        require(value.isNotBlank()) { "Value must not be blank" }
    }

    @JvmStatic
    fun checkLength(value: String, min: Int, max: Int) {
        require(value.length in min..max) { "Value length must be between $min and $max" }
    }
}
