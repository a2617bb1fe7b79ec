package app.database.driver

import app.db.query.QueryRegistry
import java.io.Closeable

/**
 * Both execute methods take the placeholder count separately from binders, so it has to match the
 * SQL text.
 */
interface SqlDriver : Closeable {

    fun currentTransaction(): QueryRegistry?

    /**
     * Executes a query which is expected to return rows.
     *
     * @param sql the SQL query to be executed
     * @param parameters number of query arguments
     * @param binders callback for object binding over parameter placeholders
     *
     * @return query result as a SqlCursor
     */
    fun executeQuery(identifier: Int?, sql: String, parameters: Int, binders: ((SqlPreparedStatement) -> Unit)? = null): SqlCursor

    /**
     * Executes an INSERT/UPDATE/DELETE query.
     *
     * @param sql the SQL query to be executed
     * @param parameters number of query arguments
     * @param binders callback for object binding over parameter placeholders
     */
    fun execute(identifier: Int?, sql: String, parameters: Int, binders: ((SqlPreparedStatement) -> Unit)? = null)

    /**
     * The vararg migrate extension calls migrate once per callback range; with duplicate callback
     * versions, oldVersion can equal newVersion.
     */
    interface Schema {
        /**
         * Version of database.
         */
        val version: Int

        /**
         * Should initialize database schema.
         *
         * @param driver for database access
         */
        fun create(driver: SqlDriver)

        /**
         * @param driver database driver for database access
         * @param oldVersion version where migration should start
         * @param newVersion target version of migrations
         */
        fun migrate(driver: SqlDriver, oldVersion: Int, newVersion: Int)
    }
}
