/*
 * Cursor that is stepped with next and read by column index.
 */
package app.database.driver

import java.io.Closeable

interface SqlCursor : Closeable {
    fun next(): Boolean
    fun getString(index: Int): String?
    fun getLong(index: Int): Long?
}
