/*
 * Wraps a database query. A subclass opens the cursor, and mapper turns each row into a RowType.
 * The cursor is closed by use after every read. The first addListener call enrolls the query in
 * the shared queries list, and notifyListeners calls each registered listener while holding the
 * lock.
 */
package app.db.query

import app.database.driver.SqlCursor
import app.database.internal.QueryLock
import app.database.internal.createListenerList

abstract class Query2<RowType : Any>(
    private val queries: MutableList<Query2<*>>,
    val mapper: (SqlCursor) -> RowType
) {
    private val lock = QueryLock()
    private val listeners: MutableList<QueryListener> = createListenerList()

    fun interface QueryListener {
        fun queryResultsChanged()
    }

    abstract fun openCursor(): SqlCursor

    fun executeAsList(): List<RowType> = openCursor().use { cursor ->
        mutableListOf<RowType>().apply {
            while (cursor.next()) {
                add(mapper(cursor))
            }
        }
    }

    /**
     * With no row this throws NullPointerException. With two or more rows, the check in
     * executeAsOneOrNull throws IllegalStateException before this is reached.
     */
    fun executeAsOne(): RowType = executeAsOneOrNull() ?: throw NullPointerException("ResultSet returned null for $this")

    fun executeAsOneOrNull(): RowType? = openCursor().use { cursor ->
        if (cursor.next()) {
            mapper(cursor).also {
                check (!cursor.next()) { "ResultSet returned more than 1 row for $this" }
            }
        } else {
            null
        }
    }

    fun addListener(listener: QueryListener) {
        synchronized(lock) {
            // The first listener puts the query in the list that writes to its tables notify.
            if (listeners.isEmpty()) queries.add(this)
            listeners.add(listener)
        }
    }

    fun notifyListeners() {
        synchronized(lock) {
            listeners.forEach { it.queryResultsChanged() }
        }
    }
}
