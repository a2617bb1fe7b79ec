/*
 * Runtime exception base whose subclasses must supply an integer code.
 */
package exception

abstract class ExceptionWithCode: RuntimeException() {
    abstract val code: Int
}
