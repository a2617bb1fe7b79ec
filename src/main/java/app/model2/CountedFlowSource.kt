/*
 * Declares a source offering a Kotlin Flow of values plus an integer count.
 */
package app.model2

import kotlinx.coroutines.flow.Flow

interface CountedFlowSource<T> {

    val count: Int

    fun flow(): Flow<T>

}
