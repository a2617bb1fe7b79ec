/*
 * Each top-level executeQuery and execute reads the database getter, which opens the file through
 * the helper on first use. Opening a new or older file calls schema.create or schema.migrate.
 * These receive an OpenDriver around the database being opened, because asking the helper for the
 * database again while it is opening fails. Both drivers share the companion helpers. Queries
 * collect their arguments as strings for rawQuery, while statements bind typed values to a
 * compiled statement. No transaction is ever reported.
 */
package sqlite

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteStatement
import app.database.driver.SqlCursor
import app.database.driver.SqlDriver
import app.database.driver.SqlPreparedStatement
import app.db.query.QueryRegistry

/**
 * [SqlDriver] on Android's SQLite: the database file [name] in the app's database folder, created
 * and migrated by [schema].
 */
class DatabaseDriver(
    private val schema: SqlDriver.Schema,
    context: Context,
    name: String,
) : SqlDriver {

    /**
     * The helper compares the stored version with schema.version to choose between create, migrate
     * or neither.
     */
    private val helper = object : SQLiteOpenHelper(context, name, null, schema.version) {
        override fun onCreate(db: SQLiteDatabase) {
            schema.create(OpenDriver(db))
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            schema.migrate(OpenDriver(db), oldVersion, newVersion)
        }
    }

    /**
     * A getter, not a stored value: each access asks the helper, which opens the file once and
     * then returns the open database.
     */
    private val database: SQLiteDatabase get() = helper.writableDatabase

    /**
     * Always null; statements run outside any driver-tracked transaction.
     */
    override fun currentTransaction(): QueryRegistry? = null

    /**
     * identifier is ignored, so nothing is cached per statement; the SQL is prepared again on
     * every call.
     */
    override fun executeQuery(identifier: Int?, sql: String, parameters: Int, binders: ((SqlPreparedStatement) -> Unit)?): SqlCursor =
        query(database, sql, parameters, binders)

    /**
     * parameters is not used here; each binder call goes straight to the compiled statement.
     */
    override fun execute(identifier: Int?, sql: String, parameters: Int, binders: ((SqlPreparedStatement) -> Unit)?) {
        execute(database, sql, binders)
    }

    /**
     * Closes the helper's database; a later query reopens it through the getter.
     */
    override fun close() {
        helper.close()
    }

    /** The driver handed to the schema while the helper opens the database. */
    private class OpenDriver(private val db: SQLiteDatabase) : SqlDriver {
        /**
         * Like the outer driver, this one reports no transaction.
         */
        override fun currentTransaction(): QueryRegistry? = null

        override fun executeQuery(identifier: Int?, sql: String, parameters: Int, binders: ((SqlPreparedStatement) -> Unit)?): SqlCursor =
            query(db, sql, parameters, binders)

        override fun execute(identifier: Int?, sql: String, parameters: Int, binders: ((SqlPreparedStatement) -> Unit)?) {
            execute(db, sql, binders)
        }

        /**
         * Does nothing: the database belongs to the helper that is opening it.
         */
        override fun close() {
        }
    }

    private class Statement(private val statement: SQLiteStatement) : SqlPreparedStatement {
        override fun bindString(index: Int, value: String?) {
            // A null value binds SQL NULL; indices are 1-based, as SQLiteStatement expects.
            if (value == null) statement.bindNull(index) else statement.bindString(index, value)
        }

        override fun bindLong(index: Int, value: Long?) {
            if (value == null) statement.bindNull(index) else statement.bindLong(index, value)
        }
    }

    /** Collects the arguments of a query; SQLite gives each the affinity of the column it meets. */
    private class QueryArguments(parameters: Int) : SqlPreparedStatement {
        /**
         * One slot per declared parameter; bind index 1 goes to slot 0, and an index above
         * parameters throws ArrayIndexOutOfBoundsException.
         */
        val values = arrayOfNulls<String>(parameters)

        override fun bindString(index: Int, value: String?) {
            values[index - 1] = value
        }

        override fun bindLong(index: Int, value: Long?) {
            // Numbers travel as text, so 42 becomes "42".
            values[index - 1] = value?.toString()
        }
    }

    private class Rows(private val cursor: Cursor) : SqlCursor {
        override fun next(): Boolean = cursor.moveToNext()
        /**
         * isNull is checked first because getLong on a NULL column returns 0; this way NULL comes
         * back as null.
         */
        override fun getString(index: Int): String? = if (cursor.isNull(index)) null else cursor.getString(index)
        override fun getLong(index: Int): Long? = if (cursor.isNull(index)) null else cursor.getLong(index)
        override fun close() = cursor.close()
    }

    private companion object {
        fun query(db: SQLiteDatabase, sql: String, parameters: Int, binders: ((SqlPreparedStatement) -> Unit)?): SqlCursor {
            val arguments = QueryArguments(parameters)
            binders?.invoke(arguments)
            // Slots no binder filled stay null in the argument array.
            return Rows(db.rawQuery(sql, arguments.values))
        }

        fun execute(db: SQLiteDatabase, sql: String, binders: ((SqlPreparedStatement) -> Unit)?) {
            // use closes the compiled statement afterwards, even when binding or execution throws.
            db.compileStatement(sql).use { statement ->
                binders?.invoke(Statement(statement))
                statement.execute()
            }
        }
    }
}
