/*
 * Treats VM errors, ThreadDeath, interruption, linkage errors and cancellation, subclasses
 * included, as unrecoverable; any other throwable counts as recoverable.
 */
package app.either

import java.util.concurrent.CancellationException

internal object RecoverableCheck {
    fun isRecoverable(t: Throwable): Boolean = when (t) {
        is VirtualMachineError,
        is ThreadDeath,
        is InterruptedException,
        is LinkageError,
        is CancellationException
        -> false
        else -> true
    }
}
