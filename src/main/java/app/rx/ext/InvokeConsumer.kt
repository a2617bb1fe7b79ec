/*
 * Adapts a Kotlin lambda to an RxJava Consumer, passing each item straight through.
 */
package app.rx.ext

import io.reactivex.functions.Consumer

internal class InvokeConsumer<T>(private val action: (T) -> Unit): Consumer<T> {
    override fun accept(t: T) {
        action(t)
    }
}
