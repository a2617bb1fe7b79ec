/*
 * Opens the tracker database through a DatabaseDriver on Robolectric's application and checks the
 * generated event and tracker queries. Each test gets a fresh driver and database from the field
 * initialisers, and close() releases the driver after every test.
 */
package app.tracking.storage

import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sqlite.DatabaseDriver

/**
 * The tracker's SQLite store ("ZalririxDB.db") on Robolectric's SQLite: events are read back
 * oldest first per tracker, deleted up to a flushed persistence id, and trackers are kept once
 * per tracker id.
 */
@RunWith(RobolectricTestRunner::class)
class TrackerSqliteStoreTest {

    private val driver = DatabaseDriver(
        Database.getDriverConfig(),
        RuntimeEnvironment.getApplication(),
        "ZalririxDB.db"
    )
    /**
     * Builds the Database over the driver.
     */
    private val database = Database.createDatabase(driver)

    @After
    fun close() = driver.close()

    @Test
    fun eventsAreBatchedOldestFirstAndDeletedUpToTheFlushedId() {
        val events = database.eventQueries
        // Rows are inserted in order, so persistence ids rise with n. The t2 row goes in last and
        // takes the highest id.
        for (i in 1..5) events.insertEvent("t1", "PositionEvent", """{"n":$i}""")
        events.insertEvent("t2", "PositionEvent", """{"n":99}""")
        // Since lastId belongs to the t2 row, t1's maximum is lastId - 1.
        val lastId = events.selectLastInsertRowId().executeAsOne()

        val batch = events.selectEvents("t1", 3).executeAsList()
        assertEquals(listOf("""{"n":1}""", """{"n":2}""", """{"n":3}"""), batch.map { it.json })
        assertEquals(lastId - 1, events.selectMaxPersistenceId("t1").executeAsOne().maxPersistenceId)

        // Deleting up to the third row's id removes three rows, which countChanges reports; n 4
        // and 5 remain.
        events.deleteUpToPersistenceId(batch.last().persistenceId, "t1")
        assertEquals(3L, events.countChanges().executeAsOne())
        assertEquals(listOf("""{"n":4}""", """{"n":5}"""), events.selectEvents("t1", 100).executeAsList().map { it.json })

        events.deleteAllEvents("t1")
        // Once t1 is empty its maximum is null, and the t2 row is untouched.
        assertNull(events.selectMaxPersistenceId("t1").executeAsOne().maxPersistenceId)
        assertEquals(1, events.selectEvents("t2", 100).executeAsList().size)
    }

    @Test
    fun aTrackerIsStoredOncePerIdAndDeleted() {
        val trackers = database.trackerQueries
        trackers.insertTracker("t1", """{"state":"checkIn"}""")
        // The second insert for t1 replaces the first, so the map holds the checkOut JSON and t1
        // appears only once.
        trackers.insertTracker("t1", """{"state":"checkOut"}""")
        trackers.insertTracker("t2", "{}")

        assertEquals(
            mapOf("t1" to """{"state":"checkOut"}""", "t2" to "{}"),
            trackers.selectAllTrackers().executeAsList().associate { it.trackerId to it.trackerJson }
        )
        trackers.deleteTracker("t1")
        assertEquals(listOf("t2"), trackers.selectAllTrackers().executeAsList().map { it.trackerId })
    }
}
