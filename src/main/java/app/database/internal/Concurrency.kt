package app.database.internal

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Monitor object that queries synchronize on while notifying their listeners.
 */
class QueryLock

/**
 * Listener lists are copied on write, so listeners may be added or removed while they are notified.
 */
fun <T> createListenerList(): MutableList<T> = CopyOnWriteArrayList()

fun currentThreadId(): Long = Thread.currentThread().id
