/*
 * Supplies coroutine dispatchers through overridable getters that default to Dispatchers.Default
 * and Dispatchers.Unconfined.
 */
package app.auth

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

interface DispatcherProvider {
    val defaultDispatcher: CoroutineDispatcher get() = Dispatchers.Default
    val unconfinedDispatcher: CoroutineDispatcher get() = Dispatchers.Unconfined
}
