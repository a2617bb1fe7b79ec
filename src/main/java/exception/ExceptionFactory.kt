/*
 * Contract for turning any throwable into an exception carrying a numeric code.
 */
package exception

interface ExceptionFactory {
    fun create(throwable: Throwable): ExceptionWithCode
}
