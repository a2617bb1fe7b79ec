/*
 * Checks Query2's execution rules with an in-memory cursor over a list of strings: rows map in
 * order, every opened cursor is closed, and the one-row variants fail on zero or several rows with
 * the exceptions asserted.
 */
package app.db.query

import app.database.driver.SqlCursor
import app.db.query.Query2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class QueryTest {

    private class ListCursor(private val rows: List<String>) : SqlCursor {
        /**
         * Starts before the first row; next() advances and then compares, so two rows give true,
         * true, then false.
         */
        private var pos = -1
        var closed = false
        override fun next(): Boolean = ++pos < rows.size
        /**
         * Ignores the column index and returns the current row.
         */
        override fun getString(index: Int): String? = rows[pos]
        override fun getLong(index: Int): Long? = null
        override fun close() {
            closed = true
        }
    }

    private class ListQuery(private val rows: List<String>) : Query2<String>(mutableListOf(), { it.getString(0)!! }) {
        val cursors = mutableListOf<ListCursor>()
        // Records each opened cursor so the tests can check that every one was closed.
        override fun openCursor(): SqlCursor = ListCursor(rows).also { cursors += it }
        override fun toString(): String = "test:query"
    }

    @Test
    fun rowsAreMappedInOrderAndCursorsClosed() {
        val query = ListQuery(listOf("a", "b"))
        assertEquals(listOf("a", "b"), query.executeAsList())
        assertTrue(query.cursors.all { it.closed })
    }

    @Test
    fun singleRowRulesHold() {
        assertEquals("a", ListQuery(listOf("a")).executeAsOne())
        assertNull(ListQuery(emptyList()).executeAsOneOrNull())
        try {
            ListQuery(emptyList()).executeAsOne()
            // Reaching this line means executeAsOne returned on no rows; the expected outcome is a
            // NullPointerException.
            throw AssertionError("no row must fail")
        } catch (expected: NullPointerException) {
        }
        val two = ListQuery(listOf("a", "b"))
        try {
            two.executeAsOneOrNull()
            throw AssertionError("two rows must fail")
        } catch (e: IllegalStateException) {
            assertEquals("ResultSet returned more than 1 row for test:query", e.message)
        }
        // The single cursor opened was closed even though the call failed.
        assertTrue(two.cursors.single().closed)
    }
}
