/*
 * Runs the same SQL string through the driver each time a cursor opens. It names itself
 * fileName:label, which shows up in Query2 error messages.
 */
package app.db.query

import app.database.driver.SqlCursor
import app.database.driver.SqlDriver

internal class SqlQuery<RowType : Any>(
    private val identifier: Int,
    queries: MutableList<Query2<*>>,
    private val driver: SqlDriver,
    private val fileName: String,
    private val label: String,
    private val query: String,
    mapper: (SqlCursor) -> RowType
) : Query2<RowType>(queries, mapper) {

    override fun openCursor(): SqlCursor {
        return driver.executeQuery(identifier, query, 0)
    }

    override fun toString(): String = "$fileName:$label"
}
