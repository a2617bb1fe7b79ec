/*
 * Runtime exception carrying a message and an integer error code, with one code treated as user
 * cancellation.
 */
package ch.bls.vbe.utils

data class CalsaRaException(
    val errorMessage: String,
    val errorCode: Int
) : RuntimeException(errorMessage) {
    val requestCancelledByUser: Boolean
        get() = errorCode == 20002
}
