/*
 * SQL implementation of Database over an SqlDriver. Schema.create builds the local_tracker and
 * local_event tables. EventQueriesImpl and TrackerQueriesImpl run fixed statements, each with its
 * own numeric identifier for the driver. Reads return Query2 objects that hold the statement and a
 * row mapper, and each write passes the lists of its table's stored select queries to
 * registerQueries under its identifier.
 */
package app.tracking.storage.impl

import app.database.driver.SqlCursor
import app.database.driver.SqlDriver
import app.database.driver.SqlPreparedStatement
import app.db.query.Query2
import app.db.query.QueryDriverHolder
import app.db.query.QueryFactory
import app.tracking.storage.Database
import app.tracking.storage.EventQueries
import app.tracking.storage.LocalEvent
import app.tracking.storage.LocalTracker
import app.tracking.storage.MaxPersistenceIdResult
import app.tracking.storage.TrackerQueries
import kotlin.reflect.KClass

/**
 * These are extensions on Database::class, so callers can reach the schema and construct a
 * Database without naming DatabaseImpl.
 */
internal val KClass<Database>.schema: SqlDriver.Schema
    get() = DatabaseImpl.Schema

internal fun KClass<Database>.newInstance(driver: SqlDriver): Database = DatabaseImpl(driver)

private class DatabaseImpl(driver: SqlDriver) : QueryDriverHolder(driver), Database {
    override val eventQueries: EventQueries = EventQueriesImpl(driver)
    override val trackerQueries: TrackerQueries = TrackerQueriesImpl(driver)

    object Schema : SqlDriver.Schema {
        override val version: Int = 1

        override fun create(driver: SqlDriver) {
            // tracker_id is UNIQUE, which lets the INSERT OR REPLACE in insertTracker replace the
            // earlier row of the same tracker.
            driver.execute(
                null,
                """
                |CREATE TABLE local_tracker (
                |  _id INTEGER PRIMARY KEY AUTOINCREMENT,
                |  tracker_id TEXT NOT NULL UNIQUE,
                |  tracker_json TEXT NOT NULL
                |)
                """.trimMargin(), 0
            )
            // AUTOINCREMENT keeps persistence ids rising and never reuses one after a delete, so
            // an id taken as a flush limit still marks the same events later.
            driver.execute(
                null,
                """
                |CREATE TABLE local_event (
                |  persistence_id INTEGER PRIMARY KEY AUTOINCREMENT,
                |  tracker_id TEXT NOT NULL,
                |  type TEXT NOT NULL,
                |  json TEXT NOT NULL
                |)
                """.trimMargin(), 0
            )
            // Every event query filters by tracker_id, and this index serves those lookups.
            driver.execute(null, "CREATE INDEX local_event_tracker ON local_event(tracker_id)", 0)
        }

        override fun migrate(driver: SqlDriver, oldVersion: Int, newVersion: Int) {
        }
    }
}

/** A query with bound arguments; it opens a new cursor on each execute. */
private class BoundQuery<T : Any>(
    private val identifier: Int,
    queries: MutableList<Query2<*>>,
    private val driver: SqlDriver,
    private val label: String,
    private val sql: String,
    private val parameters: Int,
    private val binders: (SqlPreparedStatement) -> Unit,
    mapper: (SqlCursor) -> T,
) : Query2<T>(queries, mapper) {
    /**
     * Opens a fresh cursor with the arguments bound on each execution, so the same query object
     * can be run again.
     */
    override fun openCursor(): SqlCursor = driver.executeQuery(identifier, sql, parameters, binders)

    override fun toString(): String = "Event.sq:$label"
}

private class EventQueriesImpl(private val driver: SqlDriver) : QueryDriverHolder(driver), EventQueries {
    private val selectMaxPersistenceId = mutableListOf<Query2<*>>()
    private val selectEvents = mutableListOf<Query2<*>>()

    /**
     * MAX over no rows yields NULL, and getLong is not forced non-null here, so a tracker without
     * events gives a result holding null.
     */
    override fun selectMaxPersistenceId(tracker_id: String): Query2<MaxPersistenceIdResult> = BoundQuery(
        101, selectMaxPersistenceId, driver, "selectMaxPersistenceId",
        "SELECT MAX(persistence_id) FROM local_event WHERE tracker_id = ?", 1,
        { it.bindString(1, tracker_id) }
    ) { cursor -> MaxPersistenceIdResult(cursor.getLong(0)) }

    override fun deleteUpToPersistenceId(persistence_id: Long, tracker_id: String) {
        // Deletes the tracker's events up to and including the given id; e.g. 42 deletes ids 1 to
        // 42 of that tracker and keeps 43 onward, and rows of other trackers are untouched.
        driver.execute(102, "DELETE FROM local_event WHERE persistence_id <= ? AND tracker_id = ?", 2) {
            it.bindLong(1, persistence_id)
            it.bindString(2, tracker_id)
        }
        // Both event select lists are passed, because a deletion changes both the max id and the
        // event list.
        registerQueries(102) { selectMaxPersistenceId + selectEvents }
    }

    override fun deleteAllEvents(tracker_id: String) {
        driver.execute(103, "DELETE FROM local_event WHERE tracker_id = ?", 1) {
            it.bindString(1, tracker_id)
        }
        registerQueries(103) { selectMaxPersistenceId + selectEvents }
    }

    override fun insertEvent(tracker_id: String, type: String, json: String) {
        driver.execute(104, "INSERT INTO local_event (tracker_id, type, json) VALUES (?, ?, ?)", 3) {
            it.bindString(1, tracker_id)
            it.bindString(2, type)
            it.bindString(3, json)
        }
        registerQueries(104) { selectMaxPersistenceId + selectEvents }
    }

    /**
     * last_insert_rowid() and changes() belong to the connection and describe its latest write, so
     * they must be read right after that write; no write passes their fresh empty lists on.
     */
    override fun selectLastInsertRowId(): Query2<Long> =
        QueryFactory.create(105, mutableListOf(), driver, "Event.sq", "selectLastInsertRowId", "SELECT last_insert_rowid()") { it.getLong(0)!! }

    /**
     * Returns events oldest first by persistence id. In SQLite a negative LIMIT means no limit, so
     * a limit of -1 returns all of the tracker's events.
     */
    override fun selectEvents(tracker_id: String, limit: Int): Query2<LocalEvent> = BoundQuery(
        106, selectEvents, driver, "selectEvents",
        "SELECT persistence_id, tracker_id, type, json FROM local_event WHERE tracker_id = ? ORDER BY persistence_id ASC LIMIT ?", 2,
        {
            it.bindString(1, tracker_id)
            it.bindLong(2, limit.toLong())
        }
    ) { cursor -> LocalEvent(cursor.getLong(0)!!, cursor.getString(1)!!, cursor.getString(2)!!, cursor.getString(3)!!) }

    override fun countChanges(): Query2<Long> =
        QueryFactory.create(107, mutableListOf(), driver, "Event.sq", "countChanges", "SELECT changes()") { it.getLong(0)!! }
}

private class TrackerQueriesImpl(private val driver: SqlDriver) : QueryDriverHolder(driver), TrackerQueries {
    private val selectAllTrackers = mutableListOf<Query2<*>>()

    override fun selectAllTrackers(): Query2<LocalTracker> =
        QueryFactory.create(201, selectAllTrackers, driver, "Tracker.sq", "selectAllTrackers",
            "SELECT _id, tracker_id, tracker_json FROM local_tracker") { cursor ->
            LocalTracker(cursor.getLong(0)!!, cursor.getString(1)!!, cursor.getString(2)!!)
        }

    override fun insertTracker(local_tracker_id: String, local_tracker_json: String) {
        // A conflict on tracker_id removes the old row and inserts a new one, which gets a new
        // _id.
        driver.execute(202, "INSERT OR REPLACE INTO local_tracker (tracker_id, tracker_json) VALUES (?, ?)", 2) {
            it.bindString(1, local_tracker_id)
            it.bindString(2, local_tracker_json)
        }
        registerQueries(202) { selectAllTrackers }
    }

    override fun deleteTracker(tracker_id: String) {
        driver.execute(203, "DELETE FROM local_tracker WHERE tracker_id = ?", 1) {
            it.bindString(1, tracker_id)
        }
        registerQueries(203) { selectAllTrackers }
    }

    /**
     * Over an empty table MAX(_id) is NULL, which is mapped into the result as null.
     */
    override fun selectMaxPersistenceId(): Query2<MaxPersistenceIdResult> =
        QueryFactory.create(204, mutableListOf(), driver, "Tracker.sq", "selectMaxPersistenceId",
            "SELECT MAX(_id) FROM local_tracker") { MaxPersistenceIdResult(it.getLong(0)) }

    override fun countChanges(): Query2<Long> =
        QueryFactory.create(205, mutableListOf(), driver, "Tracker.sq", "countChanges", "SELECT changes()") { it.getLong(0)!! }
}
