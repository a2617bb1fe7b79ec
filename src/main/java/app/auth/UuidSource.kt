package app.auth

/**
 * Source of fresh UUID strings (a new tracking token per check-in).
 */
interface UuidSource {
    fun generateUuid(): String
}
