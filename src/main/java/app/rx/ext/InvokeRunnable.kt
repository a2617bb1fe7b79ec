/*
 * Adapts a Kotlin lambda to an RxJava Action, running it on each run call.
 */
package app.rx.ext

import io.reactivex.functions.Action

internal class InvokeRunnable(private val block: () -> Unit): Action {
    override fun run() {
        block()
    }
}
