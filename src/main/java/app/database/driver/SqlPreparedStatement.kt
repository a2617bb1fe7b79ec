/*
 * Binds nullable strings and longs to placeholders by index.
 */
package app.database.driver

interface SqlPreparedStatement {
    fun bindString(index: Int, value: String?)
    fun bindLong(index: Int, value: Long?)
}
