/*
 * Closed set of illegal-state exceptions, with one singleton each for server errors and network
 * errors.
 */
package exception

sealed class StateException: IllegalStateException() {
    object ServerError: StateException()
    object NetworkError: StateException()
}
