/*
 * Creates SqlQuery instances, but returns them as the abstract Query2 type. Every argument is
 * passed through unchanged.
 */
package app.db.query

import app.database.driver.SqlCursor
import app.database.driver.SqlDriver

object QueryFactory {

    @JvmStatic
    fun <R : Any> create(queryId: Int, queries: MutableList<Query2<*>>, driver: SqlDriver, fileName: String, label: String, query: String, mapper: (SqlCursor) -> R): Query2<R> {
        return SqlQuery(queryId, queries, driver, fileName, label, query, mapper)
    }
}
