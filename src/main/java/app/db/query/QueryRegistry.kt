/*
 * Holds the creating thread's id, create and close callbacks, and query lists keyed by identifier.
 * LinkedHashMap keeps registration order.
 */
package app.db.query

import app.database.internal.currentThreadId

abstract class QueryRegistry {
    private val ownerThreadId: Long = currentThreadId()

    private val createCallbacks: MutableList<(() -> Unit)> = mutableListOf()

    private val closeCallbacks: MutableList<(() -> Unit)> = mutableListOf()

    val queryListsByKey: MutableMap<Int, () -> List<Query2<*>>> = LinkedHashMap()

    private var active: Boolean = true
}
